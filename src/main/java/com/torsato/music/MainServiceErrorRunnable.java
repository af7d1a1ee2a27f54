/*
 * UI-thread handler for a non-200 reply from a provider. It first tries the next provider. If none
 * is left, it ends the search and shows a toast: service_unavailable for status 503, and
 * invalid_server_status for any other code.
 */
package com.torsato.music;

import android.view.View;
import android.widget.Toast;

import org.apache.http.HttpStatus;
import org.goldennuggetapps.simpledl.R;

final class MainServiceErrorRunnable implements Runnable {
	private int statusCode;
	final MainActivity activity;

	public MainServiceErrorRunnable(final MainActivity activity, int statusCode) {
		this.activity = activity;
		this.statusCode = statusCode;
	}

	@Override
	public final void run() {
		if (!this.activity.advanceSearchProvider()) {
			String message = this.statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE ?
					this.activity.getString(R.string.service_unavailable) :
					this.activity.getString(R.string.invalid_server_status);

			this.activity.searchProgress.setVisibility(View.INVISIBLE);
			this.activity.searchButton.setEnabled(true);
			MainActivity.onSearchFinished(this.activity);
			Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
		}
	}
}
