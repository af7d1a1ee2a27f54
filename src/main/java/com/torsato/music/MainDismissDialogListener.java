/*
 * Dialog button handler that dismisses the activity's managed dialog with id 0, whatever button
 * was pressed.
 */
package com.torsato.music;

import android.content.DialogInterface;

final class MainDismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDismissDialogListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.dismissDialog(0);
	}
}
