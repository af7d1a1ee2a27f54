package com.torsato.music;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

/**
 * Mutable record of one HTTP exchange, holding the request, status, headers, cookies, body bytes
 * and failure details. It starts as not failed, with outcome 0.
 */
public final class ResponseState {
	public HttpRequest request;
	public boolean failed;
	public int statusCode;
	public String reasonPhrase;
	public int outcome;
	public Exception error;
	public ByteArrayOutputStream content;
	public Header[] headers;
	public List<Cookie> cookies;

	public ResponseState(HttpRequest req) {
		outcome = 0;
		request = req;
		failed = false;
		error = null;
	}
}
