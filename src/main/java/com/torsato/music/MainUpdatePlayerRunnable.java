/*
 * UI-thread action that redraws the player controls from the music service's current state;
 * musicService must be set when it runs.
 */
package com.torsato.music;

final class MainUpdatePlayerRunnable implements Runnable {
	final MainActivity activity;

	MainUpdatePlayerRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.updatePlayerControls(this.activity, this.activity.musicService.getState());
	}
}
