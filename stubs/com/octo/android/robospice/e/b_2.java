package com.octo.android.robospice.e;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for robospice's ProgressByteProcessor: writes through to out and publishes through the
 * request the share of total written so far (0 while total is unknown).
 */
public final class b_2 extends FilterOutputStream {
	private final k request;
	private final int total;
	private long written;

	public b_2(k request, OutputStream out, int total) {
		super(out);
		this.request = request;
		this.total = total;
	}

	@Override
	public final void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
		written += length;
		request.publishProgress(total > 0 ? (float) written / total : 0);
	}
}
