/*
 * On success, refreshes the stored install info through Installation.updateInstallInfo; failures
 * are ignored, so nothing is updated then.
 */
package com.torsato.music;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class InstallRequestListener implements RequestListener<String> {

	final MainActivity activity;

	InstallRequestListener(MainActivity a) {
		activity = a;
	}

	@Override
	public final void onRequestSuccess(String responseObject) {
		Installation.updateInstallInfo(activity);
	}

	@Override
	public final void onRequestFailure(SpiceException spiceException) {
	}

}
