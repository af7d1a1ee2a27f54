/*
 * Finishes the activity once the InMobi interstitial is dismissed; load, failure, show and leave
 * events are ignored.
 */
package com.torsato.music;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdRequest.ErrorCode;

final class InterstitialListener implements IMAdInterstitialListener {
	final MainActivity activity;

	InterstitialListener(MainActivity a) {
		activity = a;
	}

	@Override
	public final void onShowAdScreen(IMAdInterstitial interstitial) {
	}

	@Override
	public final void onLeaveApplication(IMAdInterstitial interstitial) {
	}

	@Override
	public final void onDismissAdScreen(IMAdInterstitial interstitial) {
		// A failed ad request never reaches here, so the activity stays open when no interstitial
		// was shown.
		activity.finish();
	}

	@Override
	public final void onAdRequestFailed(IMAdInterstitial interstitial, ErrorCode errorCode) {
	}

	@Override
	public final void onAdRequestLoaded(IMAdInterstitial interstitial) {
	}
}
