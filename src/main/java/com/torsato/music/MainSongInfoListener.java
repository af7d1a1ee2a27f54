package com.torsato.music;

final class MainSongInfoListener extends SongInfoListener<SongInfo> {
	final MainActivity activity;

	MainSongInfoListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoaded(SongInfoHolder<SongInfo> holder) {
		this.activity.uiHandler.post(new MainRefreshRunnable(this.activity, holder));
	}

	@Override
	public final void onCancelled(SongInfoHolder<SongInfo> holder) {
	}
}
