package com.torsato.music;

final class MainSongInfoListener extends DownloadListener2<SongInfo> {
	final MainActivity activity;

	MainSongInfoListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(Download<SongInfo> holder) {
		this.activity.uiHandler.post(new MainRefreshRunnable(this.activity, holder));
	}

	@Override
	public final void onError(Download<SongInfo> holder) {
	}
}
