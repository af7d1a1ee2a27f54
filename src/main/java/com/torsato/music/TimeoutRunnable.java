/*
 * Reports a failed address resolution: if startTime still matches, resets the player and calls
 * onError with -1 for both codes.
 */
package com.torsato.music;

final class TimeoutRunnable implements Runnable {
	
	final AudioPlayer audioPlayer;
	private long startTime;
	

	public TimeoutRunnable(AudioPlayer audioPlayer, long startTime) {
		
		this.audioPlayer = audioPlayer;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		
		if (this.audioPlayer.startTime == this.startTime) {
			
			this.audioPlayer.reset();
			this.audioPlayer.callback.onError(-1, -1);
		}
	}
}
