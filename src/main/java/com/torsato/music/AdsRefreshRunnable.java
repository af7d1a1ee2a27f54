/*
 * Reaches the activity through the listener and calls showNextAd, on the thread the listener
 * posted it to.
 */
package com.torsato.music;

final class AdsRefreshRunnable implements Runnable {
	final AdsListener listener;

	AdsRefreshRunnable(AdsListener l) {
		listener = l;
	}

	@Override
	final public void run() {
		listener.activity.showNextAd();
	}
}
