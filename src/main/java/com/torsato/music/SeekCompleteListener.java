/*
 * Returns the player to Started when a seek ends, which lets seekTo act again, then notifies the
 * callback.
 */
package com.torsato.music;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	
	final AudioPlayer audioPlayer;
	

	SeekCompleteListener(AudioPlayer audioPlayer) {
		
		this.audioPlayer = audioPlayer;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		
		this.audioPlayer.state = PlayerState.Started;
		
		this.audioPlayer.callback.onSeekComplete();
	}
}
