// Stand-in for the MobFox SDK's interstitial manager: ads are not served here, so every request answers
// "no ad" and nothing is ever loaded.
package com.adsdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdManager {
	private b_2 listener;

	public AdManager(Context context, String publisherId) {
	}

	public final void setListener(b_2 l) {
		listener = l;
	}

	public final void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.b();
			}
		});
	}

	public final void showAd() {
	}
}
