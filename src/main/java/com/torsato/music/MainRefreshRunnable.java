package com.torsato.music;

final class MainRefreshRunnable implements Runnable {
	@SuppressWarnings("unused")
	SongInfoHolder<SongInfo> songInfo;
	final MainActivity activity;

	public MainRefreshRunnable(final MainActivity activity, SongInfoHolder<SongInfo> holder) {
		this.activity = activity;
		this.songInfo = holder;
	}

	@Override
	public final void run() {
		this.activity.refreshLibrary();
	}

}
