/*
 * On click, clears the activity's query field, focuses it and forces the soft keyboard open, so a
 * new search can be typed at once.
 */
package com.torsato.music;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchFieldClickListener implements View.OnClickListener {
	final MainActivity activity;

	SearchFieldClickListener(MainActivity a) {
		activity = a;
	}

	@Override
	final public void onClick(View v) {
		activity.queryInput.setText(null);
		activity.queryInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.queryInput, InputMethodManager.SHOW_FORCED);
	}
}
