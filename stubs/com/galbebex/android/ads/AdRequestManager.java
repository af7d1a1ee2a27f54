// Stand-in for the Galbebex SDK's ad request manager: runs the SDK's AdRequestTask on a worker thread
// against the ad server address, a setting (system property music.ad_server_url).
package com.galbebex.android.ads;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.http.client.methods.HttpGet;

import com.galbebex.android.model.AdConfig;
import com.galbebex.android.model.AdData;

public final class AdRequestManager {
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_GIF = 3;
	public static final int TYPE_WEB = 4;
	/** Folder of the cached media, under the app cache directory or external storage. */
	public static final String CACHE_DIR = "galbebex";
	/** 0 or 2: media cached in the app cache directory; any other value: external storage. */
	public static int storageMode;

	/** Receives the ad (null for none) on the worker thread. */
	public interface AdResultListener {
		void onAdResult(AdData adData);
	}

	final Context context;
	final AdResultListener listener;
	final String requestId = UUID.randomUUID().toString();
	private final Set<Object> pending = Collections.synchronizedSet(new HashSet<Object>());
	/** Told by the task when it ends: the request is no longer pending. */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			pending.remove(msg.obj);
		}
	};

	public AdRequestManager(Context context, AdResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Starts a request unless this manager's request is still pending. */
	public final void requestAd(AdConfig adConfig) {
		if (!pending.add(requestId))
			return;
		new File(storageMode == 0 || storageMode == 2 ? context.getCacheDir()
				: Environment.getExternalStorageDirectory(), CACHE_DIR).mkdirs();
		new Thread(new AdRequestTask(this, new HttpGet(System.getProperty("music.ad_server_url",
				"http://ads.galbebex.example/adrequest")), adConfig)).start();
	}
}
