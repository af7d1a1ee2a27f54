/*
 * Plays one song at a time through a MediaPlayer, tracking progress in PlayerState and reporting
 * events to a PlayerCallback. playSong prepares local and plain addresses directly with
 * prepareUri. Remote addresses of the recognised kinds go to a background thread, whose result
 * comes back through handler as a PlayUrlRunnable or a TimeoutRunnable. The MediaPlayer listener
 * classes write state, bufferPercent and retryCount directly, and ErrorListener re-prepares the
 * saved uri.
 */
package com.torsato.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;

import java.io.IOException;

public class AudioPlayer {
	
	static final String TAG = AudioPlayer.class.getSimpleName();
	
	/**
	 * Bound to the Looper of the thread that builds the player; worker threads post their results
	 * here, so prepareUri and the callbacks run on that thread.
	 */
	Handler handler = new Handler();
	
	PlayerCallback callback;
	PlayerState state;
	
	private MediaPlayer mediaPlayer;
	
	private Thread thread;
	private RedirectResolveThread redirectThread;
	/**
	 * Stamped with elapsedRealtime by each remote branch of playSong. PlayUrlRunnable and
	 * TimeoutRunnable act only while it still holds their value, so replies to an older request
	 * are dropped.
	 */
	long startTime;
	
	/**
	 * Saved by a successful prepareUri for ErrorListener's retry; reset clears both.
	 */
	Uri uri;
	Context context;
	/**
	 * Set to 2 by a fresh prepare and lowered by each retry, so a source gets at most two retries
	 * after MEDIA_ERROR_UNKNOWN.
	 */
	int retryCount;
	
	int bufferPercent;
	
	//=========//
	// Methods //
	//=========//
	
	/**
	 * Releases the underlying MediaPlayer and frees all of its resources
	 */
	public final void release() {
		
		if (mediaPlayer != null) {
			
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Returns the state of AudioPlayer
	 * @return Current PlayerState of AudioPlayer
	 */
	public final PlayerState getState() {
		
		return state;
	}
	
	/**
	 * Returns the total time it takes to play this song
	 * @return Duration in milliseconds
	 */
	public final int getDuration() {
		
		// Other states give 0 without querying mediaPlayer.
		return (state == PlayerState.Started || state == PlayerState.Seeking)
				? mediaPlayer.getDuration()
				: 0;
	}
	
	public final int getBufferPercent() {
		
		return (state == PlayerState.Started || state == PlayerState.Seeking || state == PlayerState.Preparing)
				? this.bufferPercent
				: 0;
	}
	
	/**
	 * Returns the current playhead position
	 * @return Position in milliseconds
	 */
	public final int getCurrentPosition() {
		
		return (state == PlayerState.Started || state == PlayerState.Seeking)
				? mediaPlayer.getCurrentPosition()
				: 0;
	}
	
	/**
	 * Seeks to a new playhead position in the song
	 * @param position - Position in milliseconds
	 */
	public final void seekTo(int position) {
		
		// Ignored unless the state is Started, so a second seek made while in Seeking is dropped;
		// SeekCompleteListener restores Started.
		if (state == PlayerState.Started) {
			
			mediaPlayer.seekTo(position);
			state = PlayerState.Seeking;
		}
	}
	
	/**
	 * Leaves a fresh Idle MediaPlayer with no saved source; stop does exactly this.
	 */
	final void reset() {
		
		release();
		
		this.mediaPlayer = new MediaPlayer();
		this.state = PlayerState.Idle;
		
		this.uri = null;
		this.context = null;
	}
	
	public final void stop() {
		
		reset();
	}
	
	final boolean prepareUri(Uri uri, Context context, boolean isRetry) {
		
		boolean setDataSourceSuccess = true;
		
		if (this.state != PlayerState.Idle) {
			
			//  start again from a fresh media player when the current
			//  one is not idle
			
			release();
			
			this.mediaPlayer = new MediaPlayer();
			this.state = PlayerState.Idle;
		}
		
		try {
			
			this.mediaPlayer.setDataSource(context, uri);
		}
		// failure
		catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			
			setDataSourceSuccess = false;
		}
		
		// success
		if (setDataSourceSuccess) {
			
			this.mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
			this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			// Wired again on each call because every prepare may use a new MediaPlayer.
			this.mediaPlayer.setOnPreparedListener(this.preparedListener);
			this.mediaPlayer.setOnInfoListener(this.infoListener);
			this.mediaPlayer.setOnCompletionListener(this.completionListener);
			this.mediaPlayer.setOnErrorListener(this.errorListener);
			this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
			this.mediaPlayer.setOnSeekCompleteListener(this.seekListener);
			
			// Asynchronous: PreparedListener later starts playback, and ErrorListener handles a
			// failed prepare.
			this.mediaPlayer.prepareAsync();
			
			this.bufferPercent = 0;
			this.state = PlayerState.Preparing;
			
			this.uri = uri;
			this.context = context;
			
			// a fresh start gets a new retry budget, a retry uses one up
			if (!isRetry) {
				
				this.retryCount = 2;
			}
			else {
				
				this.retryCount--;
			}
		}
		// failure
		else {
			
			reset();
		}
		
		return setDataSourceSuccess;
	}
	
	/**
	 * The first matching test picks the path. Remote branches return true at once and report a
	 * later failure through TimeoutRunnable as onError(-1, -1). Only the direct path can return
	 * false, when setDataSource throws.
	 */
	public final boolean playSong(SongInfo song, Context context) {
		
		String url = song.getLocation();
		String lowerUrl = url.toLowerCase();
		
		if (!song.isLocal() && SogouSearcher.isSogouUrl(lowerUrl)) {
			
			if (this.state != PlayerState.Idle) {
				
				reset();
			}
			
			this.bufferPercent = 0;
			// Preparing is set before any source exists, so prepareUri will later see a non-Idle
			// state and replace this MediaPlayer once more.
			this.state = PlayerState.Preparing;
			this.startTime = SystemClock.elapsedRealtime();
			
			thread = new Thread(new SourceFetchThread(this, this.startTime, url, context));
			
			thread.start();
			
			return true;
		}
		else if (!song.isLocal() && KuwoSearcher.isKuwoUrl(lowerUrl)) {
			
			if (this.state != PlayerState.Idle) {
				
				reset();
			}
			
			this.bufferPercent = 0;
			this.state = PlayerState.Preparing;
			this.startTime = SystemClock.elapsedRealtime();
			
			thread = new Thread(new SourceResolveThread(this, this.startTime, url, context));
			
			thread.start();
			
			return true;
		}
		else if (!song.isLocal() && BaiduSearch.isFwbUrl(lowerUrl)) {
			
			if (this.state != PlayerState.Idle) {
				
				reset();
			}
			
			this.bufferPercent = 0;
			this.state = PlayerState.Preparing;
			this.startTime = SystemClock.elapsedRealtime();
			
			thread = new Thread(new DirectSourceThread(this, this.startTime, url, context));
			
			thread.start();
			
			return true;
		}
		else if (!song.isLocal()
				&& (lowerUrl.startsWith("http") || lowerUrl.startsWith("https"))
				&& !lowerUrl.contains("vkontakte.ru")) {
			
			if (this.state != PlayerState.Idle) {
				
				reset();
			}
			
			this.bufferPercent = 0;
			this.state = PlayerState.Preparing;
			this.startTime = SystemClock.elapsedRealtime();
			
			// Any other http(s) address without vkontakte.ru has its redirects followed on a
			// RedirectResolveThread.
			redirectThread = new RedirectResolveThread(this, this.startTime, url, context);
			
			redirectThread.start();
			
			return true;
		}
		
		return prepareUri(Uri.parse(url), context, false);
	}
	
	//===========//
	// Listeners //
	//===========//
	
	private MediaPlayer.OnSeekCompleteListener seekListener = new SeekCompleteListener(this);
	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);
	
	/**
	 * callback must be non-null, because every listener calls it without a check.
	 */
	public AudioPlayer(PlayerCallback callback) {
		
		this.callback = callback;
		this.mediaPlayer = new MediaPlayer();
		this.state = PlayerState.Idle;
	}
}
