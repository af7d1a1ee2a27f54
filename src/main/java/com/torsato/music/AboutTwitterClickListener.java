/*
 * Click handler that opens the URL held in the twitter_url string resource through the activity's
 * static openUrl helper.
 */
package com.torsato.music;

import android.view.View;

import org.goldennuggetapps.simpledl.R;

final class AboutTwitterClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutTwitterClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AboutActivity.openUrl(this.activity, this.activity.getString(R.string.twitter_url));
	}
}
