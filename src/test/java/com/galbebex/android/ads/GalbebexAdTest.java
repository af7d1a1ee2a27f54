package com.galbebex.android.ads;

import static org.junit.Assert.*;

import com.galbebex.android.model.AdConfig;
import com.galbebex.android.model.AdData;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GalbebexAdTest {
	private static final String HOST = "http://ads.galbebex.example";
	private HttpServer server;
	/**
	 * Volatile because the server thread reads it while the test thread sets it before each
	 * request.
	 */
	private volatile String ad;
	private final Map<String, Integer> hits = new ConcurrentHashMap<>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// Per-path counts let a test prove that a cached image is not fetched a second time.
			hits.merge(path, 1, Integer::sum);
			byte[] body = (path.equals("/adrequest") ? ad : "media:" + path).getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// The static storageMode outlives the test, and videoAndWebAreNotCached sets it to 2, so
		// it is put back to 0 here.
		AdRequestManager.storageMode = 0;
	}

	private AdData request(String imgUrl) throws Exception {
		ad = "[{\"img_url\":\"" + imgUrl + "\",\"landing_url\":\"http://x\",\"ad_type\":2,"
				+ "\"ad_text\":\"t\",\"launch_type\":1}]";
		// The AdData travels inside an array because LinkedBlockingQueue refuses null elements;
		// poll returns null after 20 s, so a missing callback fails the test with a
		// NullPointerException.
		LinkedBlockingQueue<AdData[]> result = new LinkedBlockingQueue<>();
		new AdRequestManager(RuntimeEnvironment.getApplication(), a -> result.add(new AdData[] { a }))
				.requestAd(new AdConfig(false, "320,50"));
		return result.poll(20, TimeUnit.SECONDS)[0];
	}

	private static AdData parse(String json) {
		return new AdResponseParser().parseResponse(new ByteArrayInputStream(json.getBytes()));
	}

	@Test
	public void parserNoFillMissingKeysAndOptionalPixel() {
		// An empty array, an ad missing most keys and malformed JSON each give null, and neither
		// of the last two logs anything about an impression pixel.
		assertNull(parse("[]"));
		ShadowLog.clear();
		assertNull(parse("[{\"img_url\":\"a.png\"}]"));
		assertNull(parse("{"));
		assertEquals(0, ShadowLog.getLogsForTag("AdResponseParser").stream()
				.filter(l -> l.msg.contains("impression pixel")).count());
		// A complete ad with no pixel key still parses, and the parser logs that it could not get
		// the impression pixel.
		AdData full = parse("[{\"img_url\":\"b.png\",\"landing_url\":\"l\",\"ad_type\":1,\"ad_text\":\"t\","
				+ "\"launch_type\":1}]");
		assertEquals("b.png", full.getImageUrl());
		assertTrue(ShadowLog.getLogsForTag("AdResponseParser").stream()
				.anyMatch(l -> l.msg.contains("unable to get the impression pixel")));
	}

	@Test
	public void imageIsCachedToFileAndReused() throws Exception {
		AdData first = request(HOST + "/pic.png");
		assertEquals(AdRequestManager.TYPE_IMAGE, first.getMediaType());
		assertTrue(first.isCached());
		File file = new File(first.getImageUrl());
		assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "galbebex"),
				file.getParentFile());
		assertEquals("media:/pic.png", new String(Files.readAllBytes(file.toPath())));
		// The second request for the same URL returns the same file, and the server sees /pic.png
		// once, so the cache is reused.
		AdData again = request(HOST + "/pic.png");
		assertTrue(again.isCached());
		assertEquals(file.getPath(), again.getImageUrl());
		assertEquals(1, (int) hits.get("/pic.png"));
	}

	@Test
	public void videoAndWebAreNotCached() throws Exception {
		AdData video = request(HOST + "/clip.mp4");
		assertEquals(AdRequestManager.TYPE_VIDEO, video.getMediaType());
		assertFalse(video.isCached());
		assertNull(hits.get("/clip.mp4"));
		// With storageMode 2 the video is requested once but still not cached, and the ad keeps
		// the remote URL; a .html ad is not fetched even then.
		AdRequestManager.storageMode = 2;
		video = request(HOST + "/clip.mp4");
		assertFalse(video.isCached());
		assertEquals(HOST + "/clip.mp4", video.getImageUrl());
		assertEquals(1, (int) hits.get("/clip.mp4"));
		AdData web = request(HOST + "/page.html");
		assertEquals(AdRequestManager.TYPE_WEB, web.getMediaType());
		assertFalse(web.isCached());
		assertNull(hits.get("/page.html"));
	}
}
