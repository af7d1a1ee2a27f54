/*
 * Reacts to finished song downloads for MusicService. A completed file is media-scanned and added
 * to SongLibrary. Both completion and error are passed to songListener when one is set, and then
 * the service may stop.
 */
package com.torsato.music;

import java.io.File;

final class DownloadListener extends DownloadCallback<SongInfo> {
	
	final MusicService musicService;
	

	DownloadListener(MusicService musicService) {
		
		this.musicService = musicService;
	}
	
	@Override
	public final void onComplete(Download<SongInfo> download) {
		
		// The scan client sets keepAlive in its constructor, before stopIfIdle runs below.
		new MediaScanClient(this.musicService, new File(download.getKey()));
		
		SongInfo song = download.getData();
		
		// Same song, now pointing at the downloaded file
		SongInfo songWithKey = new SongInfo(song.getTitle(), song.getArtist(), song.getAlbum(),
				download.getKey(), true, song.getSource(), song.getSourceId(), song.getDetails());
		
		SongLibrary.getInstance().addSong(songWithKey);
		
		if (this.musicService.songListener != null) {
			
			this.musicService.songListener.onComplete(download);
		}
		
		this.musicService.stopIfIdle();
	}

	@Override
	public final void onError(Download<SongInfo> download) {

		if (this.musicService.songListener != null) {
			
			this.musicService.songListener.onError(download);
		}
		
		this.musicService.stopIfIdle();
	}
}
