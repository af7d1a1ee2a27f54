/*
 * When preparation ends, marks the player Started before starting playback, so position and
 * duration queries read the MediaPlayer, then reports the duration.
 */
package com.torsato.music;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	
	final AudioPlayer audioPlayer;
	

	PreparedListener(AudioPlayer audioPlayer) {
		
		this.audioPlayer = audioPlayer;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		
		this.audioPlayer.state = PlayerState.Started;
		mp.start();
		
		this.audioPlayer.callback.onPrepared(mp.getDuration());
	}
}
