/*
 * Relays player events to the activity by posting runnables with runOnUiThread, so the controls
 * are only touched on the UI thread. Prepared, seek-complete and completion events all redraw the
 * controls from the service state, and the duration argument is not used. Errors post
 * MainPlayerErrorRunnable, which also shows a toast.
 */
package com.torsato.music;

final class MainPlayerCallback extends PlayerCallback {
	final MainActivity activity;

	MainPlayerCallback(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(int duration) {
		this.activity.runOnUiThread(new MainUpdatePlayerRunnable(this.activity));
	}

	@Override
	public final void onSeekComplete() {
		this.activity.runOnUiThread(new MainUpdatePlayerRunnable(this.activity));
	}

	@Override
	public final void onError(int what, int extra) {
		this.activity.runOnUiThread(new MainPlayerErrorRunnable(this.activity));
	}

	@Override
	public final void onCompletion() {
		this.activity.runOnUiThread(new MainUpdatePlayerRunnable(this.activity));
	}
}
