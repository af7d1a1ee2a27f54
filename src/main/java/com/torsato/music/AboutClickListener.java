/*
 * Click handler that forwards every click to its AboutActivity's shareApp, keeping a reference to
 * that activity.
 */
package com.torsato.music;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	
	final AboutActivity aboutActivity;
	

	AboutClickListener(AboutActivity aboutActivity) {
		
		this.aboutActivity = aboutActivity;
	}

	@Override
	public final void onClick(View v) {

		this.aboutActivity.shareApp();
	}
}
