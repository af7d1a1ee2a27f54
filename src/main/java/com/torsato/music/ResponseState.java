package com.torsato.music;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

public final class ResponseState {
	public HttpRequest request;
	public boolean finished;
	public int statusCode;
	public String responseBody;
	public int retryCount;
	public Exception error;
	public ByteArrayOutputStream content;
	public Header[] headers;
	public List<Cookie> cookies;

	public ResponseState(HttpRequest req) {
		retryCount = 0;
		request = req;
		finished = false;
		error = null;
	}
}
