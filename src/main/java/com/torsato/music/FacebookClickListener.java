/*
 * When the bound view is clicked, opens the URL held in the facebook_url string resource through
 * AboutActivity.openUrl.
 */
package com.torsato.music;

import android.view.View;

import org.goldennuggetapps.simpledl.R;

final class FacebookClickListener implements View.OnClickListener {
	FacebookClickListener(AboutActivity a) {
		activity = a;
	}

	@Override
	final public void onClick(View v) {
		AboutActivity.openUrl(activity, activity.getString(R.string.facebook_url));
	}

	final AboutActivity activity;

}
