package com.torsato.music;

import android.content.DialogInterface;

final class MainConfirmDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activty;

	MainConfirmDialogListener(final MainActivity activity) {
		this.activty = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.acceptLicense(this.activty);
		this.activty.dismissDialog(2);
	}

}
