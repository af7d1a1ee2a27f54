package com.octo.android.robospice.e;

import com.octo.android.robospice.e.a.c;
import com.octo.android.robospice.e.a.d;
import com.octo.android.robospice.f.b_2;

/**
 * Stand-in for robospice's SpiceRequest: b() does the work on the manager's worker thread, f()
 * cancels, the retry policy counts the retries left; progress goes to the listener the manager sets.
 */
public abstract class k {
	private final b_2 retryPolicy = new com.octo.android.robospice.f.a_2((byte) 0);
	private volatile boolean cancelled;
	private volatile d progressListener;

	public k(Class<?> resultType) {
	}

	public abstract Object b() throws Exception;

	public final void f() {
		cancelled = true;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	public final b_2 getRetryPolicy() {
		return retryPolicy;
	}

	public final void setProgressListener(d listener) {
		progressListener = listener;
	}

	// Reports how much (0 to 1) is loaded.
	public final void publishProgress(float done) {
		if (progressListener != null) {
			c progress = new c(com.octo.android.robospice.e.a.e.LOADING_FROM_NETWORK);
			progress.a(done);
			progressListener.a(progress);
		}
	}
}
