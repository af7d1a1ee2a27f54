package com.torsato.music;

import android.view.View;
import android.widget.Toast;

import org.goldennuggetapps.simpledl.R;

final class MainServiceErrorRunnable implements Runnable {
	private int errorCode;
	final MainActivity activity;

	public MainServiceErrorRunnable(final MainActivity activity, int errorCode) {
		this.activity = activity;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		if (!this.activity.advanceSearchProvider()) {
			String message = this.errorCode == 503 ?
					this.activity.getString(R.string.service_unavailable) :
					this.activity.getString(R.string.invalid_server_status);

			this.activity.searchProgress.setVisibility(View.INVISIBLE);
			this.activity.searchButton.setEnabled(true);
			MainActivity.onSearchFinished(this.activity);
			Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
		}
	}
}
