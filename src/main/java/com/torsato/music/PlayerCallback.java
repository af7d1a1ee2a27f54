/*
 * Empty default handlers, so subclasses override only the player events they need.
 */
package com.torsato.music;

public class PlayerCallback {
	
	public void onPrepared(int duration) {}
	
	public void onCompletion() {}
	
	public void onError(int what, int extra) {}
	
	public void onBufferingUpdate(int percent) {}
	
	public void onSeekComplete() {}
}
