/*
 * Mirrors the ad SDK callbacks into the activity's mobfoxReady flag: a() sets it true, b() sets it
 * false.
 */
package com.torsato.music;

final class AdVisibilityListener implements com.adsdk.sdk.b_2 {
	final MainActivity activity;

	AdVisibilityListener(MainActivity a) {
		activity = a;
	}

	@Override
	public final void b() {
		activity.mobfoxReady = false;
	}

	@Override
	public final void a() {
		activity.mobfoxReady = true;
	}
}
