// Stand-in for the InMobi SDK's interstitial: ads are not served here, so every load answers "no ad"
// (NO_FILL) and the state never becomes READY.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class IMAdInterstitial {
	public enum State {
		INIT, READY
	}

	private IMAdInterstitialListener listener;

	public IMAdInterstitial(Activity activity, String appId) {
	}

	public final void setImAdInterstitialListener(IMAdInterstitialListener l) {
		listener = l;
	}

	public final void loadNewAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdRequestFailed(IMAdInterstitial.this, IMAdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	public final State getState() {
		return State.INIT;
	}

	public final void show() {
	}
}
