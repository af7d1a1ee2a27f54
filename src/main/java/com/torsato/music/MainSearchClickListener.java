/*
 * Click handler for the search button that defers to MainActivity.onSearchClicked and ignores
 * which view was clicked.
 */
package com.torsato.music;

import android.view.View;

final class MainSearchClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainSearchClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MainActivity.onSearchClicked(this.activity);
	}
}
