/*
 * Dialog button handler that only dismisses the activity's managed dialog with id 1; which button
 * was pressed is ignored.
 */
package com.torsato.music;

import android.content.DialogInterface;

final class MainDismissDialog1Listener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDismissDialog1Listener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.dismissDialog(1);
	}
}
