package com.torsato.music;

final class MainRefreshRunnable implements Runnable {
	@SuppressWarnings("unused")
	Download<SongInfo> songInfo;
	final MainActivity activity;

	public MainRefreshRunnable(final MainActivity activity, Download<SongInfo> holder) {
		this.activity = activity;
		this.songInfo = holder;
	}

	@Override
	public final void run() {
		this.activity.refreshLibrary();
	}

}
