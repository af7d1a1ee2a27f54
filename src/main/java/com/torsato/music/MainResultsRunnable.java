package com.torsato.music;

import android.view.View;
import android.widget.Toast;

import java.util.Collections;

import org.goldennuggetapps.simpledl.R;

/**
 * Runs on the UI thread when a provider reports completion. It either finishes the search or moves
 * on to the next provider. When it moves on, advanceSearchProvider does that work and nothing else
 * happens here.
 */
final class MainResultsRunnable implements Runnable {
	final MainActivity activity;

	MainResultsRunnable(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The || short-circuits, so advanceSearchProvider is only called when no songs were found
		// and the query has at least two characters.
		if (
				(this.activity.songsAdapter.getSongs().size() != 0) ||
				(this.activity.mainState.query.length() < 2) ||
				(!this.activity.advanceSearchProvider())) {
			// Sorts the adapter's own list in place before notifyDataSetChanged, so the view is
			// told of the change once, after ordering.
			Collections.sort(this.activity.songsAdapter.getSongs(),
					new SongItemComparator(this.activity.songsAdapter.getSongs()));
			this.activity.searchProgress.setVisibility(View.INVISIBLE);
			this.activity.searchButton.setEnabled(true);
			MainActivity.onSearchFinished(this.activity);

			this.activity.songsAdapter.notifyDataSetChanged();

			if (this.activity.songsAdapter.getSongs().size() == 0) {
				Toast.makeText(this.activity, this.activity.getString(R.string.no_results), Toast.LENGTH_LONG).show();
			} else if (this.activity.mainState.mode < this.activity.searchPriorities.length) {
				this.activity.footerLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
