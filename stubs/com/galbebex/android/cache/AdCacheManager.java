// Stand-in for the Galbebex SDK's cache index: the names of the cached ad files, kept in
// SharedPreferences.
package com.galbebex.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdCacheManager {
	private final SharedPreferences prefs;

	private AdCacheManager(Context context) {
		prefs = context.getSharedPreferences("galbebex_ad_cache", Context.MODE_PRIVATE);
	}

	public static AdCacheManager getInstance(Context context) {
		return new AdCacheManager(context);
	}

	public final void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public final void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
