// Stand-in for the InMobi SDK's banner view: ads are not served here, so every load answers "no ad"
// (NO_FILL) to the listener set at that time.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class IMAdView extends FrameLayout {
	public static final int INMOBI_AD_UNIT_320X50 = 15;

	private IMAdListener listener;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
	}

	public final void setIMAdListener(IMAdListener l) {
		listener = l;
	}

	public final void loadNewAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdRequestFailed(IMAdView.this, IMAdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	public final void stopLoading() {
	}
}
