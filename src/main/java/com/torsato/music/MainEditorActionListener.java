/*
 * Starts a search from the keyboard. The search IME action or IME_NULL, which an Enter key press
 * reports, calls submitSearch and consumes the event. Any other action returns false so default
 * handling goes on.
 */
package com.torsato.music;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class MainEditorActionListener implements TextView.OnEditorActionListener {
	final MainActivity activity;

	MainEditorActionListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if ((actionId != EditorInfo.IME_ACTION_SEARCH) && (actionId != EditorInfo.IME_NULL)) {
			return false;
		} else {
			MainActivity.submitSearch(this.activity);
			return true;
		}
	}
}
