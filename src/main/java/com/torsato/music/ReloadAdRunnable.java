/*
 * Reaches the activity through the InMobi listener and calls showNextAd when run.
 */
package com.torsato.music;

final class ReloadAdRunnable implements Runnable {
	final InMobiAdListener listener;

	ReloadAdRunnable(InMobiAdListener l) {
		listener = l;
	}

	@Override
	final public void run() {
		listener.activity.showNextAd();
	}
}
