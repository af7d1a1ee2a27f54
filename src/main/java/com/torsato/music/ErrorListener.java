/*
 * Handles MediaPlayer errors. MEDIA_ERROR_UNKNOWN re-prepares the saved source while retryCount is
 * above 0; every other case resets the player and reports what and extra to the callback.
 */
package com.torsato.music;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	
	final AudioPlayer audioPlayer;
	

	ErrorListener(AudioPlayer audioPlayer) {
		
		this.audioPlayer = audioPlayer;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		
		audioPlayer.state = PlayerState.Error;
		
		switch (what) {
		
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				
				// retry the same source while retries remain
				if (audioPlayer.retryCount > 0) {
					
					audioPlayer.prepareUri(audioPlayer.uri, audioPlayer.context, true);
					
					return true;
				}
				
				break;
				
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				
				break;
		}
		
		audioPlayer.reset();
		audioPlayer.callback.onError(what, extra);
				
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// OnCompletionListener.
		return true;
	}
}
