/*
 * Handles the result of an update check. A success first saves the last_update_attempt timestamp.
 * If the server's version code is above the installed one, it shows UpdateDialog with the APK
 * locations. Otherwise, once the license is accepted, it goes on to checkNews. A failure is
 * ignored and saves no timestamp.
 */
package com.torsato.music;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class MainUpdateCheckCallback implements RequestListener<UpdateHttpRequest.UpdateInfo> {
	final MainActivity activity;

	MainUpdateCheckCallback(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestSuccess(UpdateHttpRequest.UpdateInfo updateInfo) {
		MainActivity.saveTimestamp(this.activity, "last_update_attempt");

		if (updateInfo.version_code > Installation.getVersionCode(this.activity)) {
			UpdateDialog.newInstance(updateInfo.apk_locations).show(this.activity.getSupportFragmentManager(), "updateDialog");
		} else if (this.activity.isLicenseAccepted()) {
			this.activity.checkNews();
		}
	}

	@Override
	public final void onRequestFailure(SpiceException spiceException) {
	}

}
