/*
 * Runs on the player's handler thread and prepares the resolved address only if no newer request
 * has restamped startTime, starting with a fresh retry budget.
 */
package com.torsato.music;

import android.content.Context;
import android.net.Uri;

final class PlayUrlRunnable implements Runnable {
	
	final AudioPlayer audioPlayer;
	private long startTime;
	private String url;
	private Context context;
	
	public PlayUrlRunnable(AudioPlayer audioPlayer, long startTime, String url, Context context) {
	
		this.audioPlayer = audioPlayer;
		this.startTime = startTime;
		this.url = url;
		this.context = context;
	}
	
	@Override
	public final void run() {
		
		if (this.audioPlayer.startTime == this.startTime) {
			
			this.audioPlayer.prepareUri(Uri.parse(this.url),
					this.context,
					false);
		}
	}
}
