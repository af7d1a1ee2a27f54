package com.torsato.music;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Keeps the downloads and fetches the queued ones, one at a time, on one worker thread into the
 * public music folder as <id>.mp3; the file's path is the Download's key. The error code of a
 * failed download is the HTTP status, or -1 when the transfer or the file failed.
 */
public final class DownloadManager<T> {
	
	private final DownloadCallback<T> listener;
	private final List<DownloadTask<T>> tasks = new ArrayList<DownloadTask<T>>();
	private final LinkedBlockingQueue<DownloadTask<T>> queue = new LinkedBlockingQueue<DownloadTask<T>>();
	private Thread worker;
	
	public DownloadManager(DownloadCallback<T> listener) {
		this.listener = listener;
	}
	
	public final void start() {
		worker = new Thread(this::work);
		worker.start();
	}
	
	/** Stops the worker once the transfer under way, if any, ends; queued downloads are not fetched. */
	public final void shutdown() {
		worker.interrupt();
	}
	
	/** True when no download is queued or transferring. */
	public final synchronized boolean isIdle() {
		for (DownloadTask<T> task : tasks) {
			if (task.getState() == 0 || task.getState() == 2) {
				return false;
			}
		}
		return true;
	}
	
	public final synchronized List<Download<T>> getDownloads() {
		List<Download<T>> downloads = new ArrayList<Download<T>>();
		for (DownloadTask<T> task : tasks) {
			downloads.add(task.getDownload());
		}
		return downloads;
	}
	
	public final synchronized DownloadTask<T> startDownload(String id, String url, T data) {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), id + ".mp3");
		DownloadTask<T> task = new DownloadTask<T>(new Download<T>(data, file.getPath()), id, url);
		tasks.add(task);
		queue.add(task);
		return task;
	}
	
	/** Lists a saved (finished or failed) download again; it is not fetched. */
	public final synchronized void restoreDownload(String id, Download<T> download) {
		tasks.add(new DownloadTask<T>(download, id, null));
	}
	
	public final boolean addDownload(Download<T> download) {
		restoreDownload(null, download);
		return true;
	}
	
	/** Drops the download from the list and the queue; a transfer under way still finishes. */
	public final synchronized boolean removeDownload(Download<T> download) {
		for (DownloadTask<T> task : tasks) {
			if (task.getDownload() == download) {
				queue.remove(task);
				return tasks.remove(task);
			}
		}
		return false;
	}
	
	private void work() {
		while (true) {
			DownloadTask<T> task;
			try {
				task = queue.take();
			}
			catch (InterruptedException e) {
				return;
			}
			task.setState(2);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					fail(task, code);
					continue;
				}
				int total = conn.getContentLength();
				File file = new File(task.getDownload().getKey());
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int n, transferred = 0;
				task.updateProgress(0, total);
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					transferred += n;
					task.updateProgress(transferred, total);
				}
				out.close();
				in.close();
				task.setState(3);
				listener.onComplete(task.getDownload());
			}
			catch (IOException e) {
				fail(task, -1);
			}
		}
	}
	
	private void fail(DownloadTask<T> task, int errorCode) {
		task.setErrorCode(errorCode);
		task.setState(4);
		listener.onError(task.getDownload());
	}
}
