package com.torsato.music;

import android.content.SharedPreferences;

final class NewsRequestListener implements com.octo.android.robospice.e.a.b_2 {
	final MainActivity activity;

	NewsRequestListener(MainActivity a) {
		activity = a;
	}

	@Override
	public final void a(Object result) {
		NewsHttpRequest.NewsItem responseObject = (NewsHttpRequest.NewsItem) result;
		if (responseObject != null) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putInt("last_news_id", responseObject.news_id);
			editor.commit();
			NewsDialogFragment.newInstance(responseObject).show(activity.getSupportFragmentManager(), "newsDialog");
		}
	}

	@Override
	public final void a() {
	}
}
