package com.torsato.music;

/**
 * Container class for a Download object and associated delegate information
 */
public final class DownloadTask<UserType> {
	
	private final String url;
	private final String name;
	private Download<UserType> download;
	
	//=========//
	// Methods //
	//=========//

	/**
	 * Constructor that takes an existing Download object and delegate information
	 * @param download - An existing Download object
	 * @param name - Name String
	 * @param url - URL String
	 */
	public DownloadTask(Download<UserType> download, String name, String url) {
		
		this.name = name;
		this.url = url;
		this.download = download;
	}
	
	/**
	 * Constructor that creates a new Download object and delegate information
	 * @param data - Object that this task is being downloaded for
	 * @param name - Name String
	 * @param url - URL String, also used as the key of the new Download
	 */
	public DownloadTask(UserType data, String name, String url) {
		
		this.name = name;
		this.url = url;
		this.download = new Download<UserType>(data, url);
	}
	
	/**
	 * Gets the Download object associated with this DownloadTask
	 * @return Download object
	 */
	public final Download<UserType> getDownload() {
		
		return this.download;
	}
	
	/**
	 * Gets the readable name of the Download
	 * @return Readable name
	 */
	public final String getName() {
		
		return this.name;
	}
	
	/**
	 * Gets the URL of this task
	 * @return URL string
	 */
	public final String getUrl() {
		
		return this.url;
	}
	
	/**
	 * All status access locks the status object, the same lock Download.getStatus takes, so a
	 * snapshot never mixes old and new values.
	 */
	public final void updateProgress(int transferred, int total) {
		
		synchronized (this.download.status) {
		
			this.download.status.transferred = transferred;
			this.download.status.total = total;
		}
	}
	
	/**
	 * The code can only be read back through DownloadStatus.getErrorCode once the state is 4.
	 */
	public final void setErrorCode(int errorCode) {
		
		synchronized (this.download.status) {
		
			this.download.status.errorCode = errorCode;
		}
	}
	
	/**
	 * State codes: 2 transferring, 3 completed, 4 error. Other values make the DownloadStatus byte
	 * getters throw.
	 */
	public final int getState() {
		
		synchronized (this.download.status) {
			
			return this.download.status.state;
		}
	}
	
	public final void setState(int state) {
		
		synchronized (this.download.status) {
			
			this.download.status.state = state;
		}
	}
}
