/*
 * Dialog button handler that passes the activity's selectedSong to
 * MainActivity.handleSelectedSong; which is ignored, so every button does the same.
 */
package com.torsato.music;

import android.content.DialogInterface;

final class MainPlaylistDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainPlaylistDialogListener(final MainActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.handleSelectedSong(this.activity, this.activity.selectedSong);
	}

}
