/*
 * Runs on the UI thread to append each song of one result batch to the activity's songsAdapter as
 * a SongItem, then drops its list reference.
 */
package com.torsato.music;

import java.util.List;

final class MainAddSongsRunnable implements Runnable {
	private List<SongInfo> songs;
	final MainActivity activity;

	public MainAddSongsRunnable(final MainActivity activity, List<SongInfo> songs) {
		this.activity = activity;
		this.songs = songs;
	}

	@Override
	public final void run() {
		for (int j = 0; j < this.songs.size(); j++) {
			this.activity.songsAdapter.add(new SongsAdapter.SongItem(this.songs.get(j)));
		}

		this.songs = null;
	}
}
