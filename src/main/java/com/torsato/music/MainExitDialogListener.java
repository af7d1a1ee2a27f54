/*
 * Dialog button handler that dismisses managed dialog id 2, the one MainConfirmDialogListener also
 * closes, and then finishes the activity.
 */
package com.torsato.music;

import android.content.DialogInterface;

final class MainExitDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainExitDialogListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.dismissDialog(2);
		this.activity.finish();
	}
}
