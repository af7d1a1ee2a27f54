/*
 * UI-thread action for a player error: it redraws the player controls from the service's current
 * state and shows a long player_error toast; musicService must be set when it runs.
 */
package com.torsato.music;

import android.widget.Toast;

import org.goldennuggetapps.simpledl.R;

final class MainPlayerErrorRunnable implements Runnable {
	final MainActivity activity;

	MainPlayerErrorRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.updatePlayerControls(this.activity, this.activity.musicService.getState());
		Toast.makeText(this.activity, this.activity.getString(R.string.player_error), Toast.LENGTH_LONG).show();
	}
}
