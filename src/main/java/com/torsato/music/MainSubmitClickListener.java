/*
 * Click handler that submits the search through MainActivity.submitSearch, the same path the
 * keyboard search action takes.
 */
package com.torsato.music;

import android.view.View;

final class MainSubmitClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainSubmitClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		MainActivity.submitSearch(this.activity);
	}
}
