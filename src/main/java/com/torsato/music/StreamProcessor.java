package com.torsato.music;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A robospice request that opens the URL and returns what processStream makes of its body.
 */
abstract class StreamProcessor extends com.octo.android.robospice.e.k {
	private final String url;

	StreamProcessor(String url) {
		super(InputStream.class);
		this.url = url;
	}

	@Override
	public final Object b() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			return processStream(connection.getContentLength(), connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	public abstract InputStream processStream(int contentLength, InputStream inputStream) throws IOException;

	// Copies until the end of the input or until the request is cancelled.
	protected final void readBytes(InputStream in, OutputStream progressOut) throws IOException {
		byte[] buffer = new byte[4096];
		int count;
		while (!isCancelled() && (count = in.read(buffer)) != -1) {
			progressOut.write(buffer, 0, count);
		}
	}
}
