/*
 * For a non-null news item, records its news_id as last_news_id in the activity's preferences,
 * then shows it in a NewsDialogFragment. Null results and failures show nothing.
 */
package com.torsato.music;

import android.content.SharedPreferences;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class NewsRequestListener implements RequestListener<NewsHttpRequest.NewsItem> {
	final MainActivity activity;

	NewsRequestListener(MainActivity a) {
		activity = a;
	}

	@Override
	public final void onRequestSuccess(NewsHttpRequest.NewsItem responseObject) {
		if (responseObject != null) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putInt("last_news_id", responseObject.news_id);
			// commit writes the preference synchronously and returns only after the write.
			editor.commit();
			NewsDialogFragment.newInstance(responseObject).show(activity.getSupportFragmentManager(), "newsDialog");
		}
	}

	@Override
	public final void onRequestFailure(SpiceException spiceException) {
	}
}
