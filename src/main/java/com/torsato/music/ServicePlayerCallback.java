/*
 * Connects AudioPlayer events to MusicService. Each event is forwarded to the service's
 * stateListener when one is set, so events are dropped while none is attached. After the listener
 * has been told, errors and completion also restore the default notification and then let the
 * service stop if it is idle.
 */
package com.torsato.music;

final class ServicePlayerCallback extends PlayerCallback {
	
	final MusicService musicService;
	

	ServicePlayerCallback(MusicService musicService) {
		
		this.musicService = musicService;
	}

	@Override
	public final void onPrepared(int duration) {
		
		if (this.musicService.stateListener != null) {
			
			this.musicService.stateListener.onPrepared(duration);
		}
	}

	@Override
	public final void onSeekComplete() {
		
		if (this.musicService.stateListener != null) {
			
			this.musicService.stateListener.onSeekComplete();
		}
	}

	@Override
	public final void onError(int what, int extra) {
		
		if (this.musicService.stateListener != null) {
			
			this.musicService.stateListener.onError(what, extra);
		}
		
		this.musicService.showDefaultNotification();
		this.musicService.stopIfIdle();
	}

	@Override
	public final void onCompletion() {
		
		if (this.musicService.stateListener != null) {
			
			this.musicService.stateListener.onCompletion();
		}
		
		this.musicService.showDefaultNotification();
		this.musicService.stopIfIdle();
	}

	@Override
	public final void onBufferingUpdate(int percent) {
		
		if (this.musicService.stateListener != null) {
			
			this.musicService.stateListener.onBufferingUpdate(percent);
		}
	}
}
