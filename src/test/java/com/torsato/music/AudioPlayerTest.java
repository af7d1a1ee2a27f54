/*
 * Tests AudioPlayer's retry and staleness rules through its PlayerCallback, which records each
 * prepared and error event as a string. Songs come from ShadowMediaPlayer media info keyed by
 * path, so playback is simulated and the main looper is advanced by hand.
 */
package com.torsato.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<>();
	private final AudioPlayer player = new AudioPlayer(new PlayerCallback() {
		@Override public void onPrepared(int duration) { events.add("prepared"); }
		@Override public void onError(int what, int extra) { events.add("error " + what + " " + extra); }
	});

	/** A local song whose playback fails after 1 ms with the given error. */
	private SongInfo failingSong(String path, int what) {
		// 1000 ms long with no preparation delay; the error fires 1 ms into playback with extra
		// code 7.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
		info.scheduleErrorAtOffset(1, what, 7);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), info);
		return new SongInfo("T", "A", null, path, true, null, null, null);
	}

	@Test
	public void unknownErrorIsRetriedTwiceOtherErrorsAreReportedAtOnce() {
		assertTrue(player.playSong(failingSong("/unknown.mp3", MediaPlayer.MEDIA_ERROR_UNKNOWN), app));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// MEDIA_ERROR_UNKNOWN is 1: the first attempt and two retries each prepare, then the third
		// failure reaches the callback and the player is Idle.
		assertEquals(List.of("prepared", "prepared", "prepared", "error 1 7"), events);
		assertEquals(PlayerState.Idle, player.getState());

		events.clear();
		assertTrue(player.playSong(failingSong("/died.mp3", MediaPlayer.MEDIA_ERROR_SERVER_DIED), app));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// MEDIA_ERROR_SERVER_DIED is 100 and is reported after the single preparation, with no
		// retry.
		assertEquals(List.of("prepared", "error 100 7"), events);
	}

	@Test
	public void resultsOfAnOlderRequestAreIgnored() {
		failingSong("/x.mp3", MediaPlayer.MEDIA_ERROR_UNKNOWN);
		// startTime 2 marks the current request, so runnables carrying request 1 change neither
		// the state nor the callbacks.
		player.startTime = 2;
		new PlayUrlRunnable(player, 1, "/x.mp3", app).run();
		new TimeoutRunnable(player, 1).run();
		assertEquals(PlayerState.Idle, player.getState());
		assertTrue(events.isEmpty());

		// A timeout for the current request reports what -1 and extra -1, and a play for it moves
		// the player to Preparing.
		new TimeoutRunnable(player, 2).run();
		assertEquals(List.of("error -1 -1"), events);
		new PlayUrlRunnable(player, 2, "/x.mp3", app).run();
		assertEquals(PlayerState.Preparing, player.getState());
	}
}
