/*
 * Fetches a URL's response body as a stream and copies a stream into a file. fetchStream returns
 * null when no network is connected or the request fails. Its result can be passed to saveToFile,
 * which reads the stream to the end and closes it.
 */
package com.galbebex.android.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public final class AdDownloader {
	public static InputStream fetchStream(Context context, String url) {
		HttpGet httpGet;
		ConnectivityManager mgr;
		NetworkInfo net;
		HttpClient httpClient;
		HttpResponse httpResponse;

		try {
			mgr = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			net = mgr.getActiveNetworkInfo();
			// With no active network, or one not connected, no request is made and null is
			// returned.
			if (net != null && net.isConnected()) {
				httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				httpGet = new HttpGet(url);
				httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				// The body is returned whatever the status code; the caller must close it.
				return httpEntity.getContent();
			}

		}

		catch (MalformedURLException mue) {
			// a failed request yields null
		} catch (IOException ioe) {
			// a failed request yields null
		}
		return null;
	}

	/**
	 * Copies the stream to the file in 3072-byte chunks and closes both streams. On any failure
	 * the file is deleted and false is returned.
	 */
	public static boolean saveToFile(InputStream res, File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte buf[] = new byte[3072];
			do {
				// Returns -1 at end of stream, so only numread bytes are written each pass.
				int numread = res.read(buf);
				if (numread == -1)
					break;
				fos.write(buf, 0, numread);
			} while (true);
			res.close();
			fos.flush();
			fos.close();

			return true;
		} catch (FileNotFoundException fnfEx) {
			file.delete();
		} catch (IOException ioEx) {
			file.delete();
		} finally {
			// Runs after success too; closeQuietly ignores null and already closed streams.
			IOUtils.closeQuietly(fos);
			IOUtils.closeQuietly(res);
		}
		return false;
	}
}
