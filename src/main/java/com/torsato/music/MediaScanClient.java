/*
 * Gets one downloaded file indexed by the media scanner while keeping MusicService alive. The
 * constructor connects and sets keepAlive, and the scan starts only once the connection is up.
 * Completion disconnects, clears keepAlive and drops the service reference.
 */
package com.torsato.music;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	
	private static final String TAG = MediaScanClient.class.getSimpleName();
	
	private MediaScannerConnection msc;
	private File file;
	private MusicService musicService;
	
	public MediaScanClient(MusicService musicService, File file) {
		
		this.file = file;
		this.musicService = musicService;
		
		this.msc = new MediaScannerConnection(musicService, this);
		this.msc.connect();
		
		musicService.setKeepAlive(true);
	}

	@Override
	public void onMediaScannerConnected() {

		this.msc.scanFile(this.file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		
		this.msc.disconnect();
		
		this.musicService.setKeepAlive(false);
		
		this.musicService = null;
	}
}
