/*
 * Background resolver for fwb.php addresses. After UrlResolver.run finishes, a resolved url is
 * posted as a PlayUrlRunnable and anything else as a TimeoutRunnable, both carrying startTime so
 * stale results are ignored.
 */
package com.torsato.music;

import android.content.Context;

final class DirectSourceThread extends UrlResolver {
	
	final AudioPlayer audioPlayer;
	private long startTime;
	private Context context;
	
	public DirectSourceThread(AudioPlayer audioPlayer, long startTime, String url, Context context) {
		
		super(url);
		
		this.audioPlayer = audioPlayer;
		this.startTime = startTime;
		this.context = context;
	}

	@Override
	public final void run() {
		
		super.run();
		
		if (this.resolved) {
			
			this.audioPlayer.handler.post(new PlayUrlRunnable(this.audioPlayer, this.startTime, this.url, this.context));
		}
		else {
			
			this.audioPlayer.handler.post(new TimeoutRunnable(this.audioPlayer, this.startTime));
		}
		
		this.context = null;
	}
}
