/*
 * Foreground service that owns an audio player and a download manager for SongInfo items, and
 * keeps an ongoing notification with id 1. onCreate builds both, posts the notification, takes a
 * full Wi-Fi lock, starts the downloader and restores downloads saved in the "downloads" file.
 * onDestroy writes some of them back, saves the song library and releases everything. Bound
 * clients register callbacks through setCallbacks. After unbinding, stopping playback or clearing
 * keep-alive, stopIfIdle decides whether the service may end.
 */
package com.torsato.music;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.List;

import org.goldennuggetapps.simpledl.R;

public class MusicService extends Service {
	
	private AudioPlayer player;
	
	private NotificationManager notificationManager;
	private Notification notification;
	
	private SongInfo currentSong;

	static final String TAG = MusicService.class.getSimpleName();
	
	private DownloadManager<SongInfo> downloader;
	private WifiManager.WifiLock wifiLock;
	
	/**
	 * Handed to every binding client; constructed with this service.
	 */
	private final IBinder binder = new MusicBinder(this);

	/**
	 * Client callbacks, set by setCallbacks and reset to null by clearListeners; they stay null
	 * until a client registers.
	 */
	PlayerCallback stateListener = null;
	DownloadCallback<SongInfo> songListener = null;
	
	/**
	 * Read and written only while holding this service's lock.
	 */
	private boolean keepAlive = false;
	
	/**
	 * Counts bound clients: raised in onBind and onRebind, lowered in onUnbind. stopIfIdle stops
	 * the service only at zero.
	 */
	private int clientCount = 0;

	/**
	 * Internal listeners given to the downloader and the player; each is constructed with this
	 * service.
	 */
	private DownloadCallback<SongInfo> downloadListener = new DownloadListener(this);
	private PlayerCallback playerListener = new ServicePlayerCallback(this);
	
	@Override
	public void onCreate() {
		downloader = new DownloadManager<SongInfo>(downloadListener);
		
		player = new AudioPlayer(playerListener);
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		CharSequence text = getString(R.string.app_name);
        
		long when = System.currentTimeMillis();

        // This notification only seeds recoverBuilder below, which sets the title, the text and
        // the tap action.
        notification = new Notification(R.drawable.ic_launcher, text, when);

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Tapping opens MainActivity as a launcher intent. FLAG_UPDATE_CURRENT lets later calls
        // with request code 0 update this PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(getString(R.string.app_name))
        		.setContentText(getString(R.string.tap_to_open)).setContentIntent(contentIntent).build();
        
    	// The user cannot swipe this notification away while the service runs.
    	notification.flags |= Notification.FLAG_NO_CLEAR;
    	
    	// Id 1 is the same id that updateNotification reposts to and onDestroy cancels.
    	startForeground(1, notification);
		
		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, getString(R.string.app_name));
        // Held for the whole life of the service and released at the end of onDestroy.
        wifiLock.acquire();
        
        downloader.start();
        
        try {
        	ObjectFileReader<Download<SongInfo>> reader = new ObjectFileReader<Download<SongInfo>>(this, "downloads");
        	
        	// Reads saved downloads until the reader returns null. A corrupt or unreadable file
        	// ends restoring quietly and keeps the downloads already restored.
        	while (true) {
        		Download<SongInfo> download = reader.read();
        		
        		if (download == null) {
        			break;
        		}
        		
	            // Keyed by the song's id, the same key startDownload uses.
	            downloader.restoreDownload(download.getData().getId(), download);
        	}
        	
        	reader.close();
        }
        catch (StreamCorruptedException e) {
        }
        catch (IOException e) {
        }
    }

	@Override
	public void onStart(Intent intent, int startId) {
		// Intentionally empty; all setup happens in onCreate().
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky start asks the system to recreate the service after it is killed, so onCreate
		// runs again and reloads the saved downloads.
		return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		// Uses the same "downloads" name that onCreate reads from.
		ObjectFileWriter<Download<SongInfo>> writer = new ObjectFileWriter<Download<SongInfo>>(this, "downloads");
		
		List<Download<SongInfo>> downloads = downloader.getDownloads();
		
		// Persist downloads with status code 3 or 4 so onCreate() can restore them.
		for (int i = 0; i < downloads.size(); i++) {
			switch (downloads.get(i).getStatus().getState()) {
				case 3:
				case 4:
					writer.write(downloads.get(i));
					break;
			}
		}
		
		writer.close();
		
		SongLibrary.getInstance().save(this);
		
		// The player and downloader are released only after their state has been saved above.
		player.release();
		downloader.shutdown();
		
		notificationManager.cancel(1);
		
		wifiLock.release();
	}
	
	public final List<Download<SongInfo>> getDownloads() {
		return downloader.getDownloads();
	}
	
	public final DownloadTask<SongInfo> startDownload(final SongInfo songInfo, final String url) {
		return this.downloader.startDownload(songInfo.getId(), url, songInfo);
	}
	
	public final boolean addDownload(Download<SongInfo> download) {
		return this.downloader.addDownload(download);
	}
	
	public final boolean removeDownload(Download<SongInfo> download) {
		return this.downloader.removeDownload(download);
	}
	
	@Override
	public IBinder onBind(final Intent intent) {
		clientCount++;
		
		return binder;
	}
	
	@Override
	public void onRebind(final Intent intent) {
		clientCount++;
		
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		clientCount--;
		
		stopIfIdle();

		// Returning true makes the system call onRebind for later clients, which is why both
		// onBind and onRebind raise the count.
		return true;
	}
	
	private boolean isKeepAlive() {
		synchronized (this) {
			return keepAlive;
		}
	}
	
	public final void setKeepAlive(boolean keepAlive) {
		synchronized (this) {
			this.keepAlive = keepAlive;
		}
		
		// The stop check runs outside the lock, after the new value is stored.
		if (!keepAlive) {
			stopIfIdle();
		}
	}
	
	public final boolean playSong(final SongInfo songInfo) {
		boolean success = player.playSong(songInfo, this);
		
		// currentSong and the notification change only when the player accepted the song.
		if (success) {
			currentSong = songInfo;
			
			updateNotification(getString(R.string.app_name), songInfo.getDisplayName(getString(R.string.song_separator)));
		}
		
		return success;
	}
	
	public final int getDuration() {
		return player.getDuration();
	}
	
	public final int getBufferPercent() {
		return player.getBufferPercent();
	}
	
	public final int getCurrentPosition() {
		return player.getCurrentPosition();
	}
	
	public final PlayerState getState() {
		return player.getState();
	}
	
	public final SongInfo getCurrentSong() {
		return currentSong;
	}
	
	public final void seekTo(final int position) {
		player.seekTo(position);
	}
	
	public final void stopPlayback() {
		player.stop();
		
		// Resets the notification to the app name and tap hint before the service may stop.
		showDefaultNotification();
		
		stopIfIdle();
	}
	
	public final void clearListeners() {
		stateListener = null;
		songListener = null;
	}

	public final void setCallbacks(final PlayerCallback stateListener, final DownloadCallback<SongInfo> songListener) {
		this.stateListener = stateListener;
		this.songListener = songListener;
	}
	
	void showDefaultNotification() {
		updateNotification(getString(R.string.app_name), getString(R.string.tap_to_open));
	}

	private void updateNotification(CharSequence title, CharSequence body) {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(title)
        		.setContentText(body).setContentIntent(contentIntent).build();
        
        // Reposting with id 1 replaces the foreground notification in place.
        notificationManager.notify(1, notification);
	}
	
	// Stops the service only when nothing plays, no client is bound, no download runs and keep-alive is off.
	void stopIfIdle() {
		if (player.getState() != PlayerState.Idle) {
			return;
		}
		else if (clientCount != 0) {
			return;
		}
		else if (!downloader.isIdle()) {
			return;
		}
		
		if (isKeepAlive()) {
			return;
		}
		
		stopSelf();
	}
}
