package com.octo.android.robospice;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.octo.android.robospice.e.k;
import com.octo.android.robospice.e.a.b_2;
import com.octo.android.robospice.e.a.c;
import com.octo.android.robospice.e.a.d;
import com.octo.android.robospice.e.a.e;

/**
 * Stand-in for robospice's SpiceManager: runs each request's b() on one worker thread while started
 * (requests given before start wait for it), tries a failed b() again while its retry policy has
 * retries left, and hands progress, result or failure to the listener on the main thread. Nothing
 * is handed over once the manager is stopped or the request is cancelled.
 */
public final class a_2 {
	private final Class<? extends SpiceService> serviceClass;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Job> waiting = new ArrayList<Job>();
	private com.octo.android.robospice.c.a_2 cacheManager;
	private volatile ExecutorService worker;

	public a_2(Class<? extends SpiceService> serviceClass) {
		this.serviceClass = serviceClass;
	}

	public final void a(Context context) {
		if (cacheManager == null) {
			try {
				cacheManager = serviceClass.getDeclaredConstructor().newInstance().a((Application) context.getApplicationContext());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		worker = Executors.newSingleThreadExecutor();
		for (Job job : waiting) {
			submit(job);
		}
		waiting.clear();
	}

	public final void a() {
		worker.shutdownNow();
		worker = null;
	}

	public final void a(k request, b_2 listener) {
		Job job = new Job(request, listener);
		if (worker == null) {
			waiting.add(job);
		} else {
			submit(job);
		}
	}

	private void submit(Job job) {
		job.owner = worker;
		worker.execute(job);
	}

	private final class Job implements Runnable {
		final k request;
		final b_2 listener;
		ExecutorService owner;

		Job(k request, b_2 listener) {
			this.request = request;
			this.listener = listener;
		}

		@Override
		public void run() {
			request.setProgressListener(this::progress);
			progress(new c(e.PENDING));
			while (true) {
				try {
					Object result = request.b();
					progress(new c(e.COMPLETE));
					deliver(() -> listener.a(result));
					return;
				} catch (Exception e) {
					if (request.getRetryPolicy().a() <= 0 || request.isCancelled() || owner != worker) {
						deliver(() -> listener.a());
						return;
					}
					request.getRetryPolicy().b();
				}
			}
		}

		private void progress(c progress) {
			if (listener instanceof d) {
				deliver(() -> ((d) listener).a(progress));
			}
		}

		// Runs on the main thread, unless the manager was stopped or the request cancelled by then.
		private void deliver(Runnable delivery) {
			mainHandler.post(() -> {
				if (owner == worker && !request.isCancelled()) {
					delivery.run();
				}
			});
		}
	}
}
