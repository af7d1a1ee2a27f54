/*
 * Forwards a view click to the activity's showActions, passing the activity itself as the
 * argument.
 */
package com.torsato.music;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

	ActionClickListener(MainActivity a) {
		activity = a;
	}

	final MainActivity activity;

	@Override
	final public void onClick(View v) {
		activity.showActions(activity);
	}

}
