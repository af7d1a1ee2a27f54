package com.torsato.music;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

// This class opens a page URL and parses the returned XML to resolve an MP3
// URL from a page URL.
public class SongUrlResolver implements Runnable {
	private String pageUrl;
	protected boolean resolved = false;
	protected String mp3Url;

	public SongUrlResolver(String link) {
		pageUrl = link;
	}

	// this does the actual work
	private boolean resolve() throws java.io.IOException {
		boolean returnValue = true;

		byte[] buffer = new byte[1024];
		int r;
		URL url = null;
		HttpURLConnection c = null;
		InputStream is;
		ByteArrayOutputStream bo = null;

		url = new URL(pageUrl);

		c = (HttpURLConnection) url.openConnection();
		c.setConnectTimeout(15000);
		c.setReadTimeout(10000);
		c.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:17.0) Gecko/20100101 Firefox/17.0");
		c.addRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		c.addRequestProperty("Cache-Control", "no-transform");

		// request gzip encoding
		c.addRequestProperty("Accept-Encoding", "gzip");
		c.addRequestProperty("Connection", "close");

		bo = new ByteArrayOutputStream(1024);

		try {
			is = c.getInputStream();
			// a gzip answer to the request above is not unpacked by the connection itself
			if ("gzip".equalsIgnoreCase(c.getContentEncoding())) {
				is = new GZIPInputStream(is);
			}
			if (c.getResponseCode() / 100 != 2) {
				// HTTP error, return false.
				returnValue = false;
				c.disconnect();
				return returnValue;
			}
			while ((r = is.read(buffer)) != -1) {
				bo.write(buffer, 0, r);
			}
		} catch (IOException e) {
			returnValue = false;
			return returnValue;
		} finally {
			c.disconnect();
		}

		String xml = new String(bo.toByteArray(), "utf-8");

		String pathStart = "<mp3path>";
		String pathEnd = "</mp3path>";
		String dlStart = "<mp3dl>";
		String dlEnd = "</mp3dl>";

		int pathStartIndex = xml.indexOf(pathStart);
		int pathEndIndex = xml.indexOf(pathEnd);
		int dlStartIndex = xml.indexOf(dlStart);
		int dlEndIndex = xml.indexOf(dlEnd);

		// something wrong.
		if (pathStartIndex == -1 || pathEndIndex == -1 || pathEndIndex <= pathStartIndex + pathStart.length() || dlStartIndex == -1 || dlEndIndex == -1
				|| dlEndIndex <= dlStartIndex + dlStart.length()) {
			returnValue = false;
			return returnValue;
		}

		pathStartIndex = pathStartIndex + pathStart.length();
		dlStartIndex = dlStartIndex + dlStart.length();

		String mp3Path = xml.substring(pathStartIndex, pathEndIndex);
		String mp3dl = xml.substring(dlStartIndex, dlEndIndex);

		mp3Url = "http://" + mp3dl + mp3Path;

		try {
			mp3Url = HttpUtils.rawUrlEncode(mp3Url);
		} catch (Exception e) {
			mp3Url = "";
			returnValue = false;
		}

		return returnValue;
	}

	// method implementing the Runnable interface. When run, this starts the
	// resolving process.
	@Override
	public void run() {
		resolved = false;

		try {
			resolved = resolve();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
