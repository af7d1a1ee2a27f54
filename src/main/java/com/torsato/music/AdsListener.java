/*
 * On b(), posts an AdsRefreshRunnable to the UI thread so the activity shows its next ad; a() does
 * nothing.
 */
package com.torsato.music;

final class AdsListener implements com.adsdk.sdk.b_2 {
	final MainActivity activity;

	AdsListener(MainActivity a) {
		activity = a;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void b() {
		activity.runOnUiThread(new AdsRefreshRunnable(this));
	}
}
