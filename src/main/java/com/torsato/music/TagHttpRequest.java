/*
 * Reports this installation to a stats endpoint with a GET request. The query string carries the
 * UUID, the version code, a hash of both plus a fixed suffix, the default locale's three-letter
 * country code and the SDK level. The response body comes back as a string.
 */
package com.torsato.music;

import android.net.Uri;
import android.os.Build;

import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class TagHttpRequest extends SpiceRequest<String> {
	private Installation.InstallInfo installInfo;

	/**
	 * Instantiate a TagHttpRequest.
	 */
	public TagHttpRequest(Installation.InstallInfo installInfo) {
		super(String.class);
		this.installInfo = installInfo;
	}

	/**
	 * @return the server's response as a String
	 * 
	 */
	@Override
	public final String loadDataFromNetwork() throws IOException {
		Uri.Builder ub = Uri.parse("http://host-a.example/stats/v1/tag.php").buildUpon();

		ub.appendQueryParameter("i", installInfo.m_UUID);
		ub.appendQueryParameter("v", String.valueOf(installInfo.m_VersionCode));
		// The hash input is the UUID followed by the version code, so UUID "abc" with version 12
		// hashes "abc12" plus the suffix.
		ub.appendQueryParameter("h", HttpUtils.md5(installInfo.m_UUID + String.valueOf(installInfo.m_VersionCode) + "YOUR_HASH_SALT"));
		ub.appendQueryParameter("c", Locale.getDefault().getISO3Country());
		ub.appendQueryParameter("l", String.valueOf(Build.VERSION.SDK_INT));

		String uriQuery = ub.build().toString();

		HttpURLConnection conn = (HttpURLConnection) new URL(uriQuery).openConnection();
		String result;
		try (InputStream in = conn.getInputStream()) {
			result = org.apache.commons.io.IOUtils.toString(in, "UTF-8");
		} finally {
			// Disconnect runs after the stream closes, even if reading throws.
			conn.disconnect();
		}

		return result;
	}
}
