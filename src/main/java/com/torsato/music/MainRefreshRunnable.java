/*
 * UI-thread action posted when a download completes; it reloads the library through
 * refreshLibrary, and the download it holds is never read.
 */
package com.torsato.music;

final class MainRefreshRunnable implements Runnable {
	@SuppressWarnings("unused")
	Download<SongInfo> download;
	final MainActivity activity;

	public MainRefreshRunnable(final MainActivity activity, Download<SongInfo> download) {
		this.activity = activity;
		this.download = download;
	}

	@Override
	public final void run() {
		this.activity.refreshLibrary();
	}

}
