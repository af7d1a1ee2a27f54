/*
 * Lets the user drag the duration bar to seek. Starting a drag sets the activity's seeking flag,
 * which stops MainProgressUpdater from moving the thumb. Releasing it seeks the bound service and
 * redraws the controls. The flag is cleared on release even when no service is bound.
 */
package com.torsato.music;

import android.widget.SeekBar;

final class MainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MainActivity activity;

	MainSeekBarListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (this.activity.serviceBound) {
			int progress = seekBar.getProgress();
			int secondary = seekBar.getSecondaryProgress();

			// Otherwise keep the seek position inside the buffered range
			int nextPosition = (this.activity.musicService.getCurrentSong().isLocal()) ?
					seekBar.getProgress() :
					Math
							.min(
									progress,
									secondary > 2000 ? secondary - 2000 : secondary);

			// For a remote song, progress 90000 with secondary 60000 gives min(90000, 58000) =
			// 58000; a secondary of 2000 or less is used unchanged.
			this.activity.musicService.seekTo(nextPosition);
			MainActivity.updatePlayerControls(this.activity, this.activity.musicService.getState());
		}

		this.activity.seeking = false;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		this.activity.seeking = true;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
}
