package com.torsato.music;

import android.net.Uri;

import com.octo.android.robospice.request.SpiceRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateHttpRequest extends SpiceRequest<UpdateHttpRequest.UpdateInfo> {
	private static final String updateUrls[] = { "http://host-a.example/stats/v1/update.php", "http://host-b.example/stats/v1/update.php",
			"http://host-c.example/stats/v1/update.php", "http://host-d.example/stats/v1/update.php",
			System.getProperty("music.update_ip_url", "http://203.0.113.10/stats/v1/update.php"),
			System.getProperty("music.update_ip2_url", "http://203.0.113.20/v2/u.php") };
	private Installation.InstallInfo installInfo;

	/**
	 * Sole constructor.
	 * 
	 * Get instance of the request task.
	 */
	public UpdateHttpRequest(Installation.InstallInfo i) {
		super(UpdateInfo.class);
		this.installInfo = i;
	}

	/**
	 * @return the UpdateInfo object that was decoded from the server's response
	 * 
	 */
	@Override
	public final UpdateInfo loadDataFromNetwork() {

		// we have to try our update URLs one by one here.
		for (int i = 0; i < updateUrls.length; ++i) {
			// if we tried all items, then we have to throw an exception,
			// because we have no valid update info.
			Uri.Builder ub = Uri.parse(updateUrls[i]).buildUpon();

			ub.appendQueryParameter("i", installInfo.getUUID());

			// generate hash string for checking.
			ub.appendQueryParameter("h", HttpUtils.md5(installInfo.getUUID() + "YOUR_HASH_SALT"));

			// build URI
			String uriQuery = ub.build().toString();

			try {

				// open connection
				HttpURLConnection conn = (HttpURLConnection) new URL(uriQuery).openConnection();

				// set connection timeout and read timeout
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.addRequestProperty("Cache-Control", "no-transform");
				conn.addRequestProperty("Connection", "close");

				// create string from the result obtained from input stream
				String json;
				try (InputStream in = conn.getInputStream()) {
					json = org.apache.commons.io.IOUtils.toString(in, "UTF-8");
				} finally {
					conn.disconnect();
				}

				// parse the string, hopefully in JSON format.
				com.google.gson.Gson g = new com.google.gson.Gson();

				// return the UpdateInfo object
				return g.fromJson(json, UpdateInfo.class);
			} catch (Exception e) {
				// if something goes wrong, try next in the list
			}
		}

		// if we reach this point, we didn't get anything - throw an exception
		throw new RuntimeException("Could not obtain valid update info!");
	}

	public static class UpdateInfo {
		public int version_code;
		public String version_string;
		public String[] apk_locations;
	}
}
