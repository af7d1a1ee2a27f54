/*
 * Records each buffering percentage on the AudioPlayer, where getBufferPercent reads it, then
 * forwards the same value to the player's callback.
 */
package com.torsato.music;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	
	final AudioPlayer audioPlayer;
	

	BufferingUpdateListener(AudioPlayer audioPlayer) {
		
		this.audioPlayer = audioPlayer;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		
		this.audioPlayer.bufferPercent = percent;
		this.audioPlayer.callback.onBufferingUpdate(percent);
	}
}
