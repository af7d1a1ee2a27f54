package com.torsato.music;

import java.io.Serializable;

/**
 * Container class for a Download status
 */
public final class DownloadStatus implements Serializable {
	
	/**
	 * Serializing a status also serializes its Download and that Download's data, so the data must
	 * be Serializable.
	 */
	final Download download;
	
	int state;
	int errorCode;
	int transferred;
	int total;
	
	//=========//
	// Methods //
	//=========//
	
	/**
	 * Creates a DownloadStatus
	 * @param download - Download this status belongs to
	 * @param state - Download state
	 * @param errorCode - Download error code
	 * @param transferred - Bytes transferred
	 * @param total - Total bytes
	 */
	public DownloadStatus(Download download, int state, int errorCode, int transferred, int total) {
		
		this.download = download;
		this.state = state;
		this.errorCode = errorCode;
		this.transferred = transferred;
		this.total = total;
	}
	
	/**
	 * Returns the Download state
	 * @return Download state
	 */
	public final int getState() {
		
		return this.state;
	}
	
	/**
	 * Returns the Download error code
	 * @return Download error code
	 */
	public final int getErrorCode() {
		
		// 4: error state
		if (this.state == 4) {
			
			return this.errorCode;
		}
		else {
			
			// Reading the code outside state 4 throws an unchecked exception.
			throw new RuntimeException("Download is not in ERROR state!");
		}
	}
	
	/**
	 * Returns the number of bytes that have been transferred
	 * @return Bytes transferred
	 */
	public final int getTransferred() {
		
		// 2: transferring, 3: completed
		if (this.state == 2 || this.state == 3) {
			
			return this.transferred;
		}
		else {
			
			// Byte counts are readable only while transferring or after completion.
			throw new RuntimeException("Download is not in TRANSFERRING || COMPLETED state!");
		}
	}
	
	/**
	 * Returns the total number of bytes (100%)
	 * @return Total bytes
	 */
	public final int getTotal() {
		
		// 2: transferring, 3: completed
		if (this.state == 2 || this.state == 3) {
			
			return this.total;
		}
		else {
			
			throw new RuntimeException("Download is not in TRANSFERRING || COMPLETED state!");
		}
	}
}
