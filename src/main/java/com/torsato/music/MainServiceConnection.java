/*
 * Connects the activity to the music service. On connect it stores the service from the binder,
 * registers the player and download listeners, and sets serviceBound. It then refreshes the
 * downloads and the player controls. On disconnect it clears both fields, and code guarded by
 * serviceBound stops using the service.
 */
package com.torsato.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MainServiceConnection implements ServiceConnection {
	final MainActivity activity;

	MainServiceConnection(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder serviceBinder) {
		this.activity.musicService = ((MusicBinder) serviceBinder).getService();
		this.activity.musicService.setCallbacks(this.activity.playerStateListener, this.activity.downloadListener);

		// Set only after the callbacks are registered, so any code guarded by serviceBound sees a
		// service that is already wired up.
		this.activity.serviceBound = true;
		this.activity.refreshDownloads();

		MainActivity.updatePlayerControls(this.activity, this.activity.musicService.getState());
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.activity.musicService = null;
		this.activity.serviceBound = false;
	}
}
