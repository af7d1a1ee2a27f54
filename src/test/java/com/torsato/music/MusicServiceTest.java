package com.torsato.music;

import static org.junit.Assert.*;
import static com.torsato.music.MainActivityTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.goldennuggetapps.simpledl.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
	/** The system media provider, which MediaScannerConnection asks to scan a file. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static so that the test can read it without the provider instance, and a
		 * CopyOnWriteArrayList so that adds and the waiting test's reads may happen on different
		 * threads.
		 */
		static final List<String> scanned = new CopyOnWriteArrayList<>();
		/**
		 * Each call is recorded as method, space, argument, for example "scan_file " followed by
		 * the file path.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) { scanned.add(method + " " + arg); return new Bundle(); }
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * 300000 zero bytes; a half is 150000.
	 */
	private final byte[] body = new byte[300000];
	/** The server sends the first half of the song, then waits for this. */
	private final CountDownLatch secondHalf = new CountDownLatch(1);
	private HttpServer server;
	private ServiceController<MusicService> controller;
	private MusicService service;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		// A thread pool, so that a /b.mp3 handler blocked on the latch does not hold up other
		// requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			if (ex.getRequestURI().getPath().equals("/a.mp3")) {
				ex.getResponseHeaders().add("Location", "http://host-a.example/b.mp3");
				// A 302 with no body, pointing at /b.mp3.
				ex.sendResponseHeaders(302, -1);
			} else if (ex.getRequestURI().getPath().equals("/b.mp3")) {
				ex.sendResponseHeaders(200, body.length);
				// The first 150000 bytes are flushed so that the client sees them while the
				// handler waits.
				ex.getResponseBody().write(body, 0, body.length / 2);
				ex.getResponseBody().flush();
				try {
					secondHalf.await();
				} catch (InterruptedException e) {
				}
				ex.getResponseBody().write(body, body.length / 2, body.length / 2);
			} else {
				ex.sendResponseHeaders(404, -1);
			}
			ex.close();
		});
		server.start();
		controller = Robolectric.buildService(MusicService.class).create();
		service = controller.get();
	}

	@After
	public void tearDown() {
		// Releases any handler still waiting for the second half so that it can finish.
		secondHalf.countDown();
		server.stop(0);
	}

	private CharSequence notificationText() {
		// Notification id 1; its text shows artist and title while a song plays.
		return shadowOf(service.getSystemService(android.app.NotificationManager.class)).getNotification(1)
				.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void playsRemoteAndLocalSongsSeeksAndStops() throws Exception {
		// Media info is registered for /b.mp3 only, so reaching Started with duration 200000 shows
		// that the redirect from /a.mp3 was followed before playback.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("http://host-a.example/b.mp3")),
				new ShadowMediaPlayer.MediaInfo(200000, 0));
		int[] prepared = {0};
		service.setCallbacks(new PlayerCallback() {
			@Override public void onPrepared(int duration) { prepared[0] = duration; }
		}, null);
		assertTrue(service.playSong(new SongInfo("Title", "Artist", "http://host-a.example/a.mp3", 200)));
		assertEquals(PlayerState.Preparing, service.getState());
		until(() -> service.getState() == PlayerState.Started);
		assertEquals(200000, prepared[0]);
		assertEquals(200000, service.getDuration());
		assertEquals("Artist - Title", notificationText().toString());
		service.seekTo(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlayerState.Started, service.getState());
		assertEquals(5000, service.getCurrentPosition());

		File file = new File(app.getFilesDir(), "local.mp3");
		assertTrue(file.createNewFile());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())),
				new ShadowMediaPlayer.MediaInfo(90000, 0));
		// A local song plays after one looper pass, and its 90000 duration comes from its own
		// media info.
		assertTrue(service.playSong(new SongInfo("Mine", "Me", null, file.getPath(), true, null, null, null)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlayerState.Started, service.getState());
		assertEquals(90000, prepared[0]);
		assertEquals("Me - Mine", notificationText().toString());
		// Stopping returns the service to Idle with duration 0, and the notification falls back to
		// its idle text.
		service.stopPlayback();
		assertEquals(PlayerState.Idle, service.getState());
		assertEquals(0, service.getDuration());
		assertEquals("Tap to open", notificationText().toString());
	}

	@Test
	public void downloadShowsProgressThenJoinsLibraryAndIsScanned() throws Exception {
		CountDownLatch completed = new CountDownLatch(1);
		service.setCallbacks(null, new DownloadCallback<SongInfo>() {
			@Override public void onComplete(Download<SongInfo> download) { completed.countDown(); }
		});
		SongInfo song = new SongInfo("Title", "Artist", "http://host-a.example/page", 200);
		Download<SongInfo> download = service.startDownload(song, "http://host-a.example/a.mp3").getDownload();
		// The download's key is its target file: the public Music directory plus the song id and
		// .mp3.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), song.getId() + ".mp3");
		assertEquals(file.getPath(), download.getKey());
		// State 2 with 150000 transferred is the point where the server is holding back the second
		// half.
		until(() -> download.getStatus().getState() == 2 && download.getStatus().getTransferred() == body.length / 2);
		SongListAdapter adapter = new SongListAdapter(app, null);
		adapter.setSongs(service.getDownloads());
		View row = adapter.getView(0, null, null);
		assertEquals("Artist - Title", text(row, R.id.lbl_download_title));
		assertEquals("Downloading", text(row, R.id.lbl_download_status));
		// 150000 bytes / 1048576 ≈ 0.14 MB, and 150000 of 300000 is 50%.
		assertEquals("0.14 MB (50%)", text(row, R.id.lbl_download_size));

		// Releasing the latch lets the transfer finish and the completion callback fire.
		secondHalf.countDown();
		assertTrue(completed.await(10, TimeUnit.SECONDS));
		assertEquals(body.length, file.length());
		adapter.setSongs(service.getDownloads());
		adapter.getView(0, row, null);
		assertEquals("Completed", text(row, R.id.lbl_download_status));
		// Once complete, the size shows the total only: 300000 / 1048576 ≈ 0.29 MB.
		assertEquals("0.29 MB", text(row, R.id.lbl_download_size));
		List<SongInfo> library = SongLibrary.getInstance().getSongs();
		// The finished song is the library's last entry, stored at the download's file and marked
		// downloaded, and that file is passed to the media provider for scanning.
		SongInfo saved = library.get(library.size() - 1);
		assertEquals(file.getPath(), saved.getLocation());
		assertTrue(saved.isDownloaded());
		until(() -> MediaProvider.scanned.contains("scan_file " + file.getAbsolutePath()));
	}

	@Test
	public void failedAndFinishedDownloadsAndLibrarySurviveRestart() throws Exception {
		// Released at once so that the successful download does not stop halfway.
		secondHalf.countDown();
		// Counts three endings, completed or failed, one for each download.
		CountDownLatch ended = new CountDownLatch(3);
		service.setCallbacks(null, new DownloadCallback<SongInfo>() {
			@Override public void onComplete(Download<SongInfo> download) { ended.countDown(); }
			@Override public void onError(Download<SongInfo> download) { ended.countDown(); }
		});
		// One download follows the redirect and completes, one gets 404 from /none, and one goes
		// to port 81, where nothing in this test listens.
		service.startDownload(new SongInfo("Kept", "Artist", "http://host-a.example/1", 0), "http://host-a.example/a.mp3");
		service.startDownload(new SongInfo("Gone", "Artist", "http://host-a.example/2", 0), "http://host-a.example/none");
		service.startDownload(new SongInfo("Refused", "Artist", "http://host-a.example/3", 0), "http://host-a.example:81/x");
		assertTrue(ended.await(10, TimeUnit.SECONDS));

		controller.destroy();
		// The SongLibrary singleton is cleared through reflection, so the library must be loaded
		// again by the restarted service.
		java.lang.reflect.Field instance = SongLibrary.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		MusicService restarted = Robolectric.buildService(MusicService.class).create().get();
		SongLibrary.getInstance().load(restarted);
		List<Download<SongInfo>> downloads = restarted.getDownloads();
		// All three downloads come back in start order: the first completed (state 3) with the
		// full 300000 total, the second with error code 404, and the refused one with -1.
		assertEquals(3, downloads.size());
		assertEquals(3, downloads.get(0).getStatus().getState());
		assertEquals(body.length, downloads.get(0).getStatus().getTotal());
		assertEquals(404, downloads.get(1).getStatus().getErrorCode());
		assertEquals(-1, downloads.get(2).getStatus().getErrorCode());
		SongListAdapter adapter = new SongListAdapter(restarted, null);
		adapter.setSongs(downloads);
		View row = adapter.getView(1, null, null);
		assertEquals("Failed", text(row, R.id.lbl_download_status));
		assertEquals("", text(row, R.id.lbl_download_size));
		// The completed song is still in the reloaded library at the download's file path.
		assertTrue(SongLibrary.getInstance().getSongs().stream()
				.anyMatch(song -> song.getTitle().equals("Kept") && song.getFilePath().equals(downloads.get(0).getKey())));
	}
}
