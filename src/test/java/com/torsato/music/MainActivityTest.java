package com.torsato.music;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.goldennuggetapps.simpledl.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, launched as the start command launches it, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The Sogou results page; an empty %s gives a page with no songs.
	 */
	private static final String SOGOU = "<table id=songlist>%s</table>";
	/**
	 * One result row: %1$d is the song id used in the row ids and the download link, and %2$s is
	 * the title.
	 */
	private static final String SOGOU_ROW = "<tr id=musicmc_%1$d><td><input id=checkboxmc_%1$d t='%2$s' s='Band'>"
			+ "<a onclick=\"window.open('/down.so?id=%1$d')\">dl</a></td></tr>";

	private final Application app = RuntimeEnvironment.getApplication();
	/** path -> status and body; other paths answer 404 */
	private final Map<String, Object[]> routes = new ConcurrentHashMap<>();
	private final Map<String, Integer> hits = new ConcurrentHashMap<>();
	private HttpServer server;
	private MusicService service;
	private ServiceController<CachedSpiceService> spiceService;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath();
			hits.merge(path, 1, Integer::sum);
			// Paths with no route get 404 and an empty body.
			Object[] route = routes.getOrDefault(path, new Object[] { 404, "" });
			byte[] body = ((String) route[1]).getBytes(UTF_8);
			// A length of -1 tells HttpServer there is no body; 0 would start a chunked reply
			// instead.
			x.sendResponseHeaders((Integer) route[0], body.length == 0 ? -1 : body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		// The library is a singleton that outlives each test, so songs left by earlier tests are
		// removed.
		SongLibrary.getInstance().getSongs().clear();
		// the host's part, as in StartApp
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source prepares as a 60 s song, so any URL the app plays can reach Started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Registered under the media authority so that the scan requests which follow a download
		// have a provider to reach.
		Robolectric.setupContentProvider(MusicServiceTest.MediaProvider.class, "media");
		service = Robolectric.buildService(MusicService.class).create().get();
		spiceService = bindServices(app, service);
	}

	/**
	 * The host's part: the given MusicService and a new robospice service bound as the system binds
	 * them; the caller destroys the robospice service when done, which ends its requests' retries.
	 */
	static ServiceController<CachedSpiceService> bindServices(Application app, MusicService service) {
		ServiceController<CachedSpiceService> spiceService = Robolectric.buildService(CachedSpiceService.class).create();
		for (Service bound : new Service[] { service, spiceService.get() }) {
			Intent intent = new Intent(app, bound.getClass());
			// Maps each service's intent to the binder from its own onBind, so the activity's
			// bindService gets that binder back.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), bound.onBind(intent));
		}
		return spiceService;
	}

	@After
	public void tearDown() {
		// Destroying the robospice service first ends its pending retries before the server goes
		// away.
		spiceService.destroy();
		server.stop(0);
	}

	private void serve(String path, int status, String body) {
		routes.put(path, new Object[] { status, body });
	}

	/** Runs the main looper while the app's threads work, until done holds (10 s at most). */
	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s; each round drains the main looper so that
		// replies posted from worker threads are handled.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more because the loop stops after its last idle without testing the
		// condition again.
		assertTrue("timed out", done.getAsBoolean());
	}

	private ActivityController<MainActivity> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start, post-create, resume and post-resume, and visible attaches the
		// window so that views can be clicked.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
	}

	private static void clickDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Draining the looper lets work posted by the button's listener finish before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the app and accepts the terms through their dialog. */
	private MainActivity accepted() {
		MainActivity activity = launch().get();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		return activity;
	}

	private static void search(MainActivity activity, String query) throws InterruptedException {
		activity.queryInput.setText(query);
		activity.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search button is enabled again when a search ends, which is what the wait looks for.
		until(() -> activity.searchButton.isEnabled());
	}

	private static String title(SongsAdapter adapter, int position) {
		return adapter.getSongs().get(position).getSongInfo().getTitle();
	}

	/** A row of the list as the list shows it, with its buttons' listeners attached. */
	private static View row(MainActivity activity, int listId, SongsAdapter adapter, int position) {
		// A null convertView makes the adapter build a new row each time, so the row reflects the
		// current selection.
		return adapter.getView(position, null, (ListView) activity.findViewById(listId));
	}

	@Test
	public void termsAreAskedUntilAcceptedAndDeclineCloses() {
		// The first launch shows the terms, and declining them finishes the activity.
		MainActivity first = launch().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(first.isFinishing());

		// Once the terms are accepted, a new launch shows no dialog of its own, so the latest
		// dialog is still the one seen before.
		MainActivity second = accepted();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(second.isLicenseAccepted());
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		launch();
		assertSame(shown, ShadowDialog.getLatestDialog());
	}

	@Test
	public void searchHandsEmptyProvidersOnAndMoreResultsAsksTheNext() throws Exception {
		MainActivity activity = accepted();
		// Sogou returns an empty table, so the search passes to the Kuwo page, whose one song is
		// listed; the footer offers more, and the next provider, the Baidu JSON, adds a second
		// song.
		serve("/music.so", 200, String.format(SOGOU, ""));
		serve("/ws/NSearch", 200, "<ul class=itemUl><li><input class=chPut value=7></li>"
				+ "<li class=songName><a title='Kuwo song'>x</a></li><li class=songer><a title='K'>y</a></li></ul>");
		serve("/v1/restserver/ting", 200, "{\"song_list\":[{\"title\":\"Baidu song\",\"author\":\"B\",\"song_id\":\"9\"}]}");
		search(activity, "hello");
		assertEquals(1, activity.songsAdapter.getCount());
		assertEquals("Kuwo song", title(activity.songsAdapter, 0));
		assertEquals(View.VISIBLE, activity.footerLayout.getVisibility());
		activity.footerLayout.findViewById(R.id.btn_more_results).performClick();
		until(() -> activity.searchButton.isEnabled());
		assertEquals(2, activity.songsAdapter.getCount());
		assertEquals("Baidu song", title(activity.songsAdapter, 1));
		assertEquals(View.INVISIBLE, activity.searchProgress.getVisibility());
		// an empty query starts nothing
		hits.clear();
		// A query of spaces leaves the button enabled and the list unchanged, and sends no request
		// to Sogou.
		activity.queryInput.setText("  ");
		activity.searchButton.performClick();
		assertTrue(activity.searchButton.isEnabled());
		assertEquals(2, activity.songsAdapter.getCount());
		assertFalse(hits.containsKey("/music.so"));
	}

	@Test
	public void searchesThatFindNothingEndInTheirToasts() throws Exception {
		MainActivity activity = accepted();
		// With no routes every provider answers 404; the search ends with songs.php, asked once,
		// and the invalid-status toast, while 503 and unparseable bodies give their own toasts.
		search(activity, "hello");
		assertEquals(app.getString(R.string.invalid_server_status), ShadowToast.getTextOfLatestToast());
		assertEquals(1, (int) hits.get("/stats/v1/songs.php"));
		serve("/stats/v1/songs.php", 503, "");
		search(activity, "hello");
		assertEquals(app.getString(R.string.service_unavailable), ShadowToast.getTextOfLatestToast());
		serve("/stats/v1/songs.php", 200, "not json");
		search(activity, "hello");
		assertEquals(app.getString(R.string.unparseable_response), ShadowToast.getTextOfLatestToast());
		// a one-letter query with no results is not handed on
		serve("/music.so", 200, String.format(SOGOU, ""));
		hits.clear();
		search(activity, "a");
		assertEquals(app.getString(R.string.no_results), ShadowToast.getTextOfLatestToast());
		assertFalse(hits.containsKey("/ws/NSearch"));
		// offline: every provider fails
		server.stop(0);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		search(activity, "hello");
		assertEquals(app.getString(R.string.not_online), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsPlayDownloadSetRingtoneAndDelete() throws Exception {
		MainActivity activity = accepted();
		// Two Sogou rows; the download page links to a file under mp3.sogou.com whose path,
		// /files/song.mp3, is served here.
		serve("/music.so", 200, String.format(SOGOU, String.format(SOGOU_ROW, 1, "One") + String.format(SOGOU_ROW, 2, "Two")));
		serve("/down.so", 200, "<a class=dlbtn href='http://mp3.sogou.com/files/song.mp3'>go</a>");
		serve("/files/song.mp3", 200, "ID3 song bytes");
		search(activity, "hello");
		ListView results = (ListView) activity.findViewById(R.id.lst_results);
		// Clicking the first result selects it, which expands its row to show the buttons and the
		// ringtone label.
		results.performItemClick(null, 0, 0);
		View row = row(activity, R.id.lst_results, activity.songsAdapter, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lin_buttons).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.lbl_send_ringtone).getVisibility());

		row.findViewById(R.id.btn_play_song).performClick();
		until(() -> service.getState() == PlayerState.Started);
		assertEquals("One", service.getCurrentSong().getTitle());

		// The download is saved to a file holding the served bytes, and it appears once in the
		// library and once in the downloads list.
		row.findViewById(R.id.btn_download_song).performClick();
		until(() -> activity.libraryAdapter.getCount() == 1);
		SongInfo saved = activity.libraryAdapter.getSongs().get(0).getSongInfo();
		assertEquals("ID3 song bytes", new String(java.nio.file.Files.readAllBytes(new File(saved.getFilePath()).toPath()), UTF_8));
		assertEquals(1, ((ListView) activity.findViewById(R.id.lst_downloads)).getAdapter().getCount());

		// the ringtone: asked first, then downloaded and set
		activity.songsAdapter.selectPosition(1);
		row(activity, R.id.lst_results, activity.songsAdapter, 1).findViewById(R.id.lbl_send_ringtone).performClick();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		until(() -> activity.libraryAdapter.getCount() == 2);
		String ringtone = activity.libraryAdapter.getSongs().get(1).getSongInfo().getLocation();
		assertEquals(Uri.fromFile(new File(ringtone)), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		assertEquals(app.getString(R.string.ringtone_set), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// the library tab shows the songs; delete takes one off and removes its file
		activity.findViewById(R.id.tab_library).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lst_library).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.lst_results).getVisibility());
		activity.libraryAdapter.selectPosition(0);
		row(activity, R.id.lst_library, activity.libraryAdapter, 0).findViewById(R.id.btn_delete_song).performClick();
		assertEquals(1, activity.libraryAdapter.getCount());
		assertFalse(new File(saved.getFilePath()).exists());
	}

	@Test
	public void playerControlsFollowTheSongSeekAndStop() throws Exception {
		MainActivity activity = accepted();
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 0);
		// the device reports half of the song buffered
		media.scheduleEventAtOffset(100, (player, shadow) -> {
			try {
				// MediaPlayer keeps its buffering listener in a private field, so the listener is
				// called through reflection with 50 percent, 100 ms into playback.
				java.lang.reflect.Field field = MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
				field.setAccessible(true);
				((MediaPlayer.OnBufferingUpdateListener) field.get(player)).onBufferingUpdate(player, 50);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(source -> media);
		serve("/files/direct.mp3", 200, "x");
		activity.playSong(new SongInfo("Direct", "D", "http://productsite.example/files/direct.mp3", 60));
		until(() -> service.getState() == PlayerState.Started);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SeekBar bar = activity.durationBar;
		assertTrue(bar.isEnabled());
		// Half of 60000 ms buffered gives a secondary progress of 30000.
		assertEquals(60000, bar.getMax());
		assertEquals(30000, bar.getSecondaryProgress());
		assertTrue(bar.getProgress() > 0);

		// a seek stays inside what is buffered
		bar.setProgress(50000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		// The requested 50000 lies past the 30000 buffered, and the service ends at 28000.
		assertEquals(28000, service.getCurrentPosition());

		// Stop returns the service to Idle and disables the bar and sets it to zero.
		activity.findViewById(R.id.btn_stop).performClick();
		assertEquals(PlayerState.Idle, service.getState());
		assertFalse(bar.isEnabled());
		assertEquals(0, bar.getProgress());

		// a song whose page does not resolve ends in the player's error toast
		activity.playSong(new SongInfo("Gone", "G", "http://mp3.sogou.com/down.so?id=404", 0));
		// This test serves no /down.so route, so the page request gets 404, resolution fails and
		// the player error toast appears.
		until(() -> app.getString(R.string.player_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void stateIsKeptWhenRecreatedAndConfigSwitchesRingtoneOff() throws Exception {
		// The config turns the ringtone option off; it is served before launch so that the
		// activity's config request finds it.
		serve("/stats/v1/config.php", 200, "{\"send_rt_enabled\":false}");
		ActivityController<MainActivity> controller = launch();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		serve("/music.so", 200, String.format(SOGOU, String.format(SOGOU_ROW, 1, "Kept")));
		search(controller.get(), "hello");
		controller.get().findViewById(R.id.tab_downloads).performClick();

		Bundle saved = new Bundle();
		// The state is saved after the downloads tab was chosen, and the old activity is torn down
		// before a new one is built from the bundle.
		controller.saveInstanceState(saved).pause().stop().destroy();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		// The results, the query and the chosen tab come back from the bundle.
		assertEquals("Kept", title(again.songsAdapter, 0));
		assertEquals("hello", again.mainState.query);
		assertEquals(View.VISIBLE, again.findViewById(R.id.lst_downloads).getVisibility());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.lst_results).getVisibility());

		again.songsAdapter.selectPosition(0);
		// Waits, since the ringtone label of a selected row turns GONE once the config with
		// send_rt_enabled false has been applied.
		until(() -> row(again, R.id.lst_results, again.songsAdapter, 0).findViewById(R.id.lbl_send_ringtone).getVisibility() == View.GONE);
	}
}
