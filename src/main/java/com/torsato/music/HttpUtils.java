/*
 * Static helpers: md5 turns a string into a lowercase hex digest, and rawUrlEncode normalizes a
 * URL string into URI-escaped form.
 */
package com.torsato.music;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpUtils {

	@SuppressWarnings("unused")
	private final static String tag = HttpUtils.class.getSimpleName();

	public static String md5(String string) {
		byte[] hash;
		String returnValue = "";

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			hash = digest.digest();
			StringBuffer s = new StringBuffer();
			for (int i = 0; i < hash.length; ++i) {
				// Masking with 0xff makes negative bytes print as exactly two hex digits; for
				// example, byte -1 becomes "ff" rather than a sign-extended value.
				s.append(String.format("%02x", hash[i] & 0xff));
			}
			returnValue = s.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	// This method tries to encode a URL. It is a workaround for Java's strict
	// URLs.
	public static String rawUrlEncode(String url) throws MalformedURLException, URISyntaxException {
		String returnUrl = "";
		try {
			URI uri = URI.create(url);
			returnUrl = uri.toString();
		} catch (IllegalArgumentException e) {
			URL u = new URL(url);
			URI uri = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), u.getRef());
			returnUrl = uri.toString();
		}

		return returnUrl;

	}

}
