/*
 * Fetches url once per run, with 15 s connect and 10 s read timeouts; a 2xx reply's JSON url
 * field, passed through HttpUtils.rawUrlEncode, replaces url and sets resolved.
 */
package com.torsato.music;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

// Resolves an fwb.php link, whose 2xx body is JSON {"url": "..."}, to the playable address in url.
public class UrlResolver implements Runnable {
	protected String url;
	protected boolean resolved = false;

	public UrlResolver(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		// Cleared first so that a rerun which fails reports false; url keeps its value on any
		// failure.
		resolved = false;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(10000);
			try {
				if (c.getResponseCode() / 100 != 2)
					return;
				String address = new JSONObject(IOUtils.toString(c.getInputStream(), "UTF-8")).getString("url");
				url = HttpUtils.rawUrlEncode(address);
				resolved = true;
			} finally {
				c.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
