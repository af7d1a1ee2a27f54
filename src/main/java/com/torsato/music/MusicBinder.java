package com.torsato.music;

import android.os.Binder;

/**
 * Given to bound clients so they can reach the MusicService that created it.
 */
public final class MusicBinder extends Binder {
	
	final MusicService service;
	

	public MusicBinder(MusicService musicService) {
		
		super();
		
		this.service = musicService;
	}
	
	/**
	 * Gets a reference to the MusicService
	 * @return MusicService associated with MusicBinder
	 */
	final MusicService getService() {
		
		return this.service;
	}
}
