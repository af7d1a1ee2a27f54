package com.torsato.music;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest.ErrorCode;
import com.inmobi.androidsdk.IMAdView;

final class InMobiAdListener implements IMAdListener {
	final MainActivity activity;
	private final IMAdView adView;

	InMobiAdListener(MainActivity a, IMAdView view) {
		activity = a;
		adView = view;
	}

	@Override
	public final void onShowAdScreen(IMAdView adView) {
	}

	@Override
	public final void onLeaveApplication(IMAdView adView) {
	}

	@Override
	public final void onDismissAdScreen(IMAdView adView) {
	}

	@Override
	public final void onAdRequestFailed(IMAdView adView, ErrorCode errorCode) {
		switch (errorCode) {
		case INVALID_REQUEST:
		case NETWORK_ERROR:
		case INTERNAL_ERROR:
		case NO_FILL:
			// if we get no fill, or any of the above cases, stop the ad
			// and switch to a different network.
			this.adView.stopLoading();
			this.adView.setIMAdListener(null);
			// show the next ad on the UI thread
			activity.runOnUiThread(new ReloadAdRunnable(this));
		default:
			break;
		}
	}

	@Override
	public final void onAdRequestCompleted(IMAdView adView) {
	}
}
