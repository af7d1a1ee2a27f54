package com.torsato.music;

import java.io.Serializable;

/**
 * Container class for a Download path and associated data
 */
public final class Download<UserType> implements Serializable {
	
	private final String key;
	private UserType data;
	
	DownloadStatus status;
	
	//=========//
	// Methods //
	//=========//
	
	public Download(UserType data, String key) {
		
		super();
		
		this.data = data;
		this.key = key;
		// Starts at state 0 with zero bytes. The DownloadStatus getters throw until the state
		// becomes 2, 3 or 4.
		this.status = new DownloadStatus(this, 0, 0, 0, 0);
	}
	
	/**
	 * Gets the Data associated with the Download
	 * @return Data
	 */
	public final UserType getData() {
		
		return this.data;
	}
	
	/**
	 * Gets the key/path associated with the Download
	 * @return key/path
	 */
	public final String getKey() {
		
		return this.key;
	}
	
	/**
	 * Returns a copy taken under the status lock. It does not follow later progress.
	 */
	public final DownloadStatus getStatus() {
		
		synchronized (this.status) {
			
			return new DownloadStatus(this,
					this.status.state,
					this.status.errorCode,
					this.status.transferred,
					this.status.total);
		}
	}
}
