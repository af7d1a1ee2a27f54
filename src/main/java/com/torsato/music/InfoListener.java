/*
 * Receives MediaPlayer info events but takes no action: every case in the switch just breaks, and
 * false is returned for every code, telling MediaPlayer the event was not handled.
 */
package com.torsato.music;

import android.media.MediaPlayer;

final class InfoListener implements MediaPlayer.OnInfoListener {
	
	final AudioPlayer audioPlayer;
	

	InfoListener(AudioPlayer audioPlayer) {
		
		this.audioPlayer = audioPlayer;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		
		// info events are not acted upon
		switch (what) {
		
			case MediaPlayer.MEDIA_INFO_UNKNOWN:
				
				break;
				
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
				
				break;
				
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
				
				break;
				
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
				
				break;
				
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
				
				break;
		}
		
		return false;
	}
}
