/*
 * Adapts search events to the activity by posting a matching runnable to the UI thread for each
 * one: HTTP errors, empty parses, result batches, completion and failures. A successful search
 * calls onResults before onComplete. Its songs are therefore already in the adapter when
 * MainResultsRunnable decides whether to finish or try the next provider.
 */
package com.torsato.music;

import java.util.List;

final class MainSearchCallback extends SearchCallback {

	final MainActivity activity;

	MainSearchCallback(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpError(int statusCode) {
		this.activity.runOnUiThread(new MainServiceErrorRunnable(this.activity, statusCode));
	}

	@Override
	public final void onEmpty() {
		this.activity.runOnUiThread(new MainUnparseableRunnable(this.activity));
	}

	@Override
	public final void onResults(List<SongInfo> songs) {
		this.activity.runOnUiThread(new MainAddSongsRunnable(this.activity, songs));
	}

	@Override
	public final void onComplete() {
		this.activity.runOnUiThread(new MainResultsRunnable(this.activity));
	}

	@Override
	public final void onFailure() {
		this.activity.runOnUiThread(new MainOfflineRunnable(this.activity));
	}

}
