package com.torsato.music;

import static org.junit.Assert.*;
import static com.torsato.music.MainActivityTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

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

/** About, self-update, news and install tagging against a local server for the app's hosts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNewsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/** Body by host + path; others get 404. */
	private final Map<String, String> answers = Collections.synchronizedMap(new HashMap<>());
	/** host + path + "?" + query of each request, in order. */
	private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Holds slow.apk requests; it is opened by the cancel test after cancelling, and by stop.
	 */
	private final CountDownLatch gate = new CountDownLatch(1);
	private HttpServer server;
	private ServiceController<CachedSpiceService> spiceService;

	@Before
	public void serve() throws IOException {
		// Every request reaches this single handler, which records the request and answers from
		// answers.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", x -> {
			String key = x.getRequestHeaders().getFirst("Host") + x.getRequestURI().getPath();
			asked.add(key + "?" + x.getRequestURI().getRawQuery());
			try {
				if (key.endsWith("slow.apk")) {
					gate.await();
				}
				byte[] body = answers.containsKey(key) ? answers.get(key).getBytes("UTF-8") : null;
				// Unknown keys get a 404 with no body (-1 length), and the write that follows
				// sends an empty array.
				x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				x.getResponseBody().write(body == null ? new byte[0] : body);
			} catch (Exception e) {
				// the app hung up
			}
			x.close();
		});
		server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		spiceService = MainActivityTest.bindServices(app, Robolectric.buildService(MusicService.class).create().get());
	}

	@After
	public void stop() {
		spiceService.destroy();
		// Releases any request still parked on slow.apk before the server stops.
		gate.countDown();
		server.stop(0);
	}

	private long count(String part) {
		// Iterates a copy, because handler threads append to the synchronized list while the
		// stream runs.
		return new ArrayList<>(asked).stream().filter(s -> s.contains(part)).count();
	}

	private static AlertDialog dialog(MainActivity main, String tag) {
		return (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private UpdateActivity update(String... apkUrls) {
		return Robolectric.buildActivity(UpdateActivity.class, new Intent().putExtra("apk_urls", apkUrls)).setup().get();
	}

	@Test
	public void aboutShowsVersionAndSiteSharesAndOpensFacebookAndTwitter() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.lbl_version)).getText().toString());
		Spanned site = (Spanned) ((TextView) about.findViewById(R.id.lbl_website)).getText();
		assertTrue(site.getSpans(0, site.length(), URLSpan.class)[0].getURL().startsWith("http://www."));
		about.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("http://www."));
		for (int button : new int[] { R.id.btn_facebook, R.id.btn_twitter }) {
			about.findViewById(button).performClick();
			Intent view = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(button == R.id.btn_twitter ? "https://twitter.com/" : "https://www.facebook.com/", view.getDataString());
		}
	}

	@Test
	public void updateCheckFallsBackToNextHostAndOffersNewerVersion() throws Exception {
		// host-a has no answer and gets a 404, so the check moves on to host-b, which offers
		// version 2.
		answers.put("host-b.example/stats/v1/update.php", "{\"version_code\":2,\"apk_locations\":[\"http://host-c.example/a.apk\"]}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> main.getSupportFragmentManager().findFragmentByTag("updateDialog") != null);
		assertEquals(1, count("host-a.example/stats/v1/update.php"));
		// The fallback stops at the first host that answers, so host-c is never asked for
		// update.php.
		assertEquals(0, count("host-c.example/stats/v1/update.php"));
		dialog(main, "updateDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
		assertArrayEquals(new String[] { "http://host-c.example/a.apk" }, started.getStringArrayExtra("apk_urls"));
	}

	@Test
	public void sameVersionIsNotOfferedAndNewsShowsOnceThenAsksForTheNext() throws Exception {
		answers.put("host-a.example/stats/v1/update.php", "{\"version_code\":1}");
		answers.put("productsite.example/stats/v1/news.php", "{\"news_id\":7,\"title\":\"Hello\",\"message\":\"New songs\"}");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog shown during create is accepted first; the activity then runs through start,
		// postCreate, resume and visible.
		MainActivity main = controller.start().postCreate(null).resume().visible().get();
		until(() -> main.getSupportFragmentManager().findFragmentByTag("newsDialog") != null);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("updateDialog"));
		assertEquals("New songs", ((TextView) dialog(main, "newsDialog").findViewById(android.R.id.message)).getText().toString());
		// The shown news id is stored; the later request then sends it as l_id=7.
		assertEquals(7, main.prefs.getInt("last_news_id", 0));
		// A "null" body is what the second news request receives, and the news dialog then closes.
		answers.put("productsite.example/stats/v1/news.php", "null");
		dialog(main, "newsDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> count("news.php?l_id=7") == 1);
		until(() -> main.getSupportFragmentManager().findFragmentByTag("newsDialog") == null);
		// Only the first request at launch used l_id=0.
		assertEquals(1, count("news.php?l_id=0"));
	}

	@Test
	public void installIsTaggedOncePerVersion() throws Exception {
		answers.put("host-a.example/stats/v1/tag.php", "ok");
		answers.put("host-a.example/stats/v1/update.php", "{\"version_code\":1}");
		for (int launch = 1; launch <= 3; launch++) {
			if (launch == 3) {
				// The third launch reports a higher versionCode, so the install is tagged once
				// more.
				shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
			}
			// Clearing last_update_attempt makes every launch run the update check, so update.php
			// is counted once per launch.
			app.getSharedPreferences("main", 0).edit().remove("last_update_attempt").commit();
			Robolectric.buildActivity(MainActivity.class).setup();
			// one worker runs the tag request (if any) before the update check
			final int updates = launch;
			until(() -> count("update.php") == updates && Installation.getInstallInfo(app).isTracked(app));
		}
		// Tags on launch 1 and launch 3 only; launch 2 has the same version and sends nothing.
		assertEquals(2, count("tag.php?i=" + Installation.getInstallInfo(app).getUUID() + "&"));
		assertEquals(2, Installation.getInstallInfo(app).getVersionCode());
	}

	@Test
	public void downloadMovesToNextUrlShowsProgressAndOffersInstall() throws Exception {
		// A 20000-character body; host-a has no answer, so the download has to move to the second
		// URL.
		String apk = new String(new char[20000]).replace('\0', 'x');
		answers.put("host-b.example/a.apk", apk);
		UpdateActivity update = update("http://host-a.example/a.apk", "http://host-b.example/a.apk");
		until(() -> shadowOf(update).peekNextStartedActivity() != null);
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(update.apkFile), install.getData());
		assertEquals(apk.length(), update.apkFile.length());
		assertEquals(100, ((ProgressBar) update.findViewById(R.id.prg_download)).getProgress());
		assertEquals("Download finished.", update.statusLabel.getText().toString());
		// urlIndex 1 shows that the second URL was the one downloaded.
		assertEquals(1, update.urlIndex);

		// With a single URL that answers 404, the activity ends on the failure status.
		UpdateActivity failing = update("http://host-a.example/b.apk");
		until(() -> failing.statusLabel.getText().toString().equals("The update could not be downloaded."));
	}

	@Test
	public void cancelStopsTheDownloadAndClosesWithoutInstall() throws Exception {
		// A 100000-character body behind the gate, so the download is still open when cancel is
		// clicked.
		answers.put("host-a.example/slow.apk", new String(new char[100000]));
		UpdateActivity update = update("http://host-a.example/slow.apk");
		until(() -> count("slow.apk") == 1);
		update.findViewById(R.id.btn_cancel).performClick();
		assertTrue(update.isFinishing());
		gate.countDown();
		// After the gate opens, the sleep and the looper idle give any late completion the chance
		// to run; no install intent appears, and the file stays shorter than the body.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(update).peekNextStartedActivity());
		assertTrue(update.apkFile.length() < 100000);
	}
}
