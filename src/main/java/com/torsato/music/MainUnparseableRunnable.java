/*
 * UI-thread handler for an onEmpty report, where the song list reply could not be parsed. It tries
 * the next provider first. Only if none is left does it hide the progress, re-enable search, end
 * the search and show an unparseable_response toast.
 */
package com.torsato.music;

import android.view.View;
import android.widget.Toast;

import org.goldennuggetapps.simpledl.R;

final class MainUnparseableRunnable implements Runnable {
	final MainActivity activity;

	MainUnparseableRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!this.activity.advanceSearchProvider()) {
			this.activity.searchProgress.setVisibility(View.INVISIBLE);
			this.activity.searchButton.setEnabled(true);
			MainActivity.onSearchFinished(this.activity);
			Toast.makeText(this.activity, this.activity.getString(R.string.unparseable_response), Toast.LENGTH_LONG)
					.show();
		}
	}
}
