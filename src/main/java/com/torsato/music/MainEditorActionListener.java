package com.torsato.music;

import android.view.KeyEvent;
import android.widget.TextView;

final class MainEditorActionListener implements TextView.OnEditorActionListener {
	final MainActivity activity;

	MainEditorActionListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if ((actionId != 3) && (actionId != 0)) {
			return false;
		} else {
			MainActivity.submitSearch(this.activity);
			return true;
		}
	}
}
