/*
 * Called on DownloadManager's worker thread when a download ends; both do nothing by default.
 */
package com.torsato.music;

public abstract class DownloadCallback<T> {
	
	public void onComplete(Download<T> download) {}
	
	public void onError(Download<T> download) {}
}
