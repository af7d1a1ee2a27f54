/*
 * Dialog button handler that records acceptance through MainActivity.acceptLicense and then
 * dismisses managed dialog id 2, the one MainExitDialogListener also closes.
 */
package com.torsato.music;

import android.content.DialogInterface;

final class MainConfirmDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainConfirmDialogListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.acceptLicense(this.activity);
		this.activity.dismissDialog(2);
	}

}
