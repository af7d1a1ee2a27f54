// Stand-in for the MobFox SDK's banner view: ads are not served here, so every load answers "no ad".
package com.adsdk.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.adsdk.sdk.b_2;

public final class AdView extends FrameLayout {
	private b_2 listener;

	public AdView(Context context, String publisherId) {
		super(context);
	}

	public final void setAdListener(b_2 l) {
		listener = l;
	}

	public final void setRefreshPeriod(long seconds) {
	}

	public final void loadNextAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.b();
			}
		});
	}
}
