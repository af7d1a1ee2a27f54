/*
 * When a song ends, resets the player to a fresh Idle MediaPlayer before notifying the callback,
 * so the callback can start another song.
 */
package com.torsato.music;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AudioPlayer audioPlayer;
	

	CompletionListener(AudioPlayer audioPlayer) {
		
		this.audioPlayer = audioPlayer;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		
		this.audioPlayer.reset();
		
		this.audioPlayer.callback.onCompletion();
	}
}
