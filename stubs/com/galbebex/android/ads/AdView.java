// Stand-in for the Galbebex SDK's banner view: asks AdRequestManager for an ad at once and shows the
// ad's image once it is cached in a file.
package com.galbebex.android.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbebex.android.c.b_2;
import com.galbebex.android.model.AdConfig;
import com.galbebex.android.model.AdData;

public final class AdView extends FrameLayout implements AdRequestManager.AdResultListener {
	public AdView(Context context, AdConfig adConfig, b_2 listener) {
		super(context);
		new AdRequestManager(context, this).requestAd(adConfig);
	}

	@Override
	public final void onAdResult(final AdData adData) {
		if (adData != null && adData.isCached())
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ImageView image = new ImageView(getContext());
					image.setImageBitmap(BitmapFactory.decodeFile(adData.getImageUrl()));
					addView(image);
				}
			});
	}
}
