/*
 * Download callback that posts MainRefreshRunnable to the UI handler when a song download
 * completes; failed downloads are ignored.
 */
package com.torsato.music;

final class MainSongInfoListener extends DownloadCallback<SongInfo> {
	final MainActivity activity;

	MainSongInfoListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(Download<SongInfo> download) {
		this.activity.uiHandler.post(new MainRefreshRunnable(this.activity, download));
	}

	@Override
	public final void onError(Download<SongInfo> download) {
	}
}
