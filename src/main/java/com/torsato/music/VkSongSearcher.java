/*
 * Runs a two-step song search over HTTP. search trims the query, signs it with an MD5 of the query
 * plus a salt, and POSTs it as JSON. ApiResponseHandler reads the returned URL and issues a GET
 * with defaultHeaders. VkSongListResponse parses that reply and AudioUrlResponseHandler reports it
 * to callback. The handlers share state through package-private fields, so each step replaces
 * requestTask and a new search overwrites it.
 */
package com.torsato.music;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VkSongSearcher implements Searcher {

	static final String TAG = VkSongSearcher.class.getSimpleName();
	/**
	 * Receives every outcome of both requests, from HTTP errors to final results.
	 */
	SearchCallback callback;
	HttpRequestTask requestTask;
	/**
	 * Parser for the second request; ApiResponseHandler sets it, and AudioUrlResponseHandler
	 * clears it once the outcome is reported.
	 */
	VkSongListResponse songParser;
	private final String userAgent;
	private HttpResponseHandler firstResponseHandler = new ApiResponseHandler(this);
	HttpResponseHandler audioResponseHandler = new AudioUrlResponseHandler(this);
	/**
	 * Headers for the second GET; filled once in the constructor and reused for every search.
	 */
	final Map<String, String> defaultHeaders = new HashMap<String, String>();
	/**
	 * Headers for the first POST, cleared and refilled on each search; LinkedHashMap keeps them in
	 * insertion order.
	 */
	private final Map<String, String> requestHeaders = new LinkedHashMap<String, String>();

	public VkSongSearcher(SearchCallback callback, String userAgent) {
		this.userAgent = userAgent;
		// The second request sends this fixed User-Agent and a Referer, while the first sends the
		// userAgent passed to the constructor.
		defaultHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:17.0) Gecko/20100101 Firefox/17.0");
		defaultHeaders.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		defaultHeaders.put("Accept-Language", "en-us,en;q=0.5");
		defaultHeaders.put("Accept-Encoding", "gzip");
		defaultHeaders.put("Referer", "http://vk.com/");
		defaultHeaders.put("Cache-Control", "no-transform");
		this.callback = callback;
	}

	@Override
	public final boolean search(String query) {
		boolean searchStarted;

		query = query.trim();
		// An empty or whitespace-only query sends nothing and returns false.
		if (query.length() == 0) {
			searchStarted = false;
		} else {
			searchStarted = true;

			// Request signature: MD5 of the query followed by a shared salt
			String magic = md5(query + "YOUR_API_SALT");
			JSONObject jsonObj = new JSONObject();
			byte[] requestBuffer = null;
			try {
				jsonObj.put("query", query);
				jsonObj.put("magic", magic);
				requestBuffer = jsonObj.toString().getBytes("UTF-8");
			} catch (JSONException e) {
				// These checked exceptions are wrapped in RuntimeException and thrown to the
				// caller rather than reported through callback.
				throw new RuntimeException(e);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			requestTask = new HttpRequestTask(this.firstResponseHandler);
			requestHeaders.clear();
			requestHeaders.put("User-Agent", this.userAgent);
			requestHeaders.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			requestHeaders.put("Accept-Language", "en-us,en;q=0.5");
			requestHeaders.put("Accept-Encoding", "gzip");
			requestHeaders.put("Cache-Control", "no-transform");
			// The endpoint comes from the music.vk_api_url system property, falling back to the
			// built-in address when it is not set.
			HttpRequest request = new HttpRequest(HttpMethod.HTTP_POST, System.getProperty("music.vk_api_url", "http://203.0.113.10/v2/api.php"),
					requestHeaders, "application/json", requestBuffer);
			requestTask.execute(new HttpRequest[] { request });
		}

		// true only means the first request was started, not that results will follow.
		return searchStarted;
	}

	/**
	 * Returns the lowercase hex MD5 of text, 32 characters for the 16-byte digest, or an empty
	 * string if MD5 is unavailable; getBytes uses the platform default charset.
	 */
	private static String md5(String text) {
		String hash = "";

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(text.getBytes());
			byte[] buffer = messageDigest.digest();

			StringBuffer write = new StringBuffer();

			for (int i = 0; i < buffer.length; i++) {
				// & 255 turns the signed byte into 0 to 255, so byte -1 is written as ff rather
				// than as a negative number.
				write.append(String.format("%02x", buffer[i] & 255));
			}

			hash = write.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return hash;
	}
}
