package com.torsato.music;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows HTTP redirects one hop at a time, then hands the final URL to the player's handler
 * thread.
 */
final class RedirectResolveThread extends Thread {
	
	final AudioPlayer audioPlayer;
	private long startTime;
	private String url;
	private Context context;
	

	public RedirectResolveThread(AudioPlayer audioPlayer, long startTime, String url, Context context) {
		
		super();
		
		this.audioPlayer = audioPlayer;
		this.startTime = startTime;
		this.url = url;
		this.context = context;
	}

	@Override
	public final void run() {
		
		HttpURLConnection conn;
		String url, newUrl;
		boolean stopLooping = false;
		int hops = 0;
		
		url = this.url;
		
		try {
			
			// loop until there are no more redirects
			while (!stopLooping) {
				
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				// Redirects are read from the Location header by hand. Reading that header sends
				// the request.
				conn.setInstanceFollowRedirects(false);
				
				newUrl = conn.getHeaderField("Location");
				
				conn.disconnect();
				
				// if the new url is null or empty, then stop the loop
				if (newUrl == null || newUrl.length() == 0) {
					
					stopLooping = true;
					break;
				}
				
				// a Location may be relative to the address it came from
				url = new URL(new URL(url), newUrl).toString();
				
				// redirects that go round in a cycle end as a failure
				if (++hops > 20) {
					throw new IOException("Too many redirects");
				}
			}
			
			this.audioPlayer.handler.post(new PlayUrlRunnable(this.audioPlayer, this.startTime, url, this.context));
		}
		catch (Exception e) {
			
			// A failure here, such as a bad address or too many redirects, is reported through
			// TimeoutRunnable. A connect or read timeout gives no Location header, so the last
			// address is played as it is.
			this.audioPlayer.handler.post(new TimeoutRunnable(this.audioPlayer, this.startTime));
		}
		
		this.url = null;
		this.context = null;
	}
}
