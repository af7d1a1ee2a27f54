package com.torsato.music;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static com.torsato.music.MainActivityTest.until;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpRequestBase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Each provider as MainActivity drives it: search, list, play through its own resolver.
@RunWith(RobolectricTestRunner.class)
public class SearchProvidersTest {
	/**
	 * Started fresh in setUp and stopped in tearDown, so routes set in one test never answer
	 * another.
	 */
	private HttpServer server;
	// path -> {status, body, header name/value pairs}
	private final Map<String, Object[]> routes = new ConcurrentHashMap<>();
	/**
	 * Raw query of the last request per path, stored through String.valueOf, so a request without
	 * a query records the text "null".
	 */
	private final Map<String, String> queries = new ConcurrentHashMap<>();
	/**
	 * Body of the most recent request of any method; a GET overwrites it with an empty string.
	 */
	private volatile String postBody;
	/**
	 * Single-use latches: arrived opens when the first held request reaches the handler, and once
	 * release opens, every later held request passes straight through.
	 */
	private final CountDownLatch arrived = new CountDownLatch(1), release = new CountDownLatch(1);
	/**
	 * While true, every request waits on release before it is answered.
	 */
	private volatile boolean hold;

	/**
	 * Records callbacks in arrival order as short strings, so one list comparison checks both
	 * which callbacks fired and their order; an HTTP error code is folded in, as in "http503".
	 */
	static final class Rec extends SearchCallback {
		/**
		 * A copy-on-write list, so the test thread can read events while the callback thread
		 * appends to them.
		 */
		final List<String> events = new CopyOnWriteArrayList<>();
		List<SongInfo> songs;
		@Override public void onHttpError(int code) { events.add("http" + code); }
		@Override public void onEmpty() { events.add("empty"); }
		@Override public void onResults(List<SongInfo> results) { songs = results; events.add("results"); }
		@Override public void onComplete() { events.add("complete"); }
		@Override public void onFailure() { events.add("failure"); }
	}

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		// A single context on "/" catches every path; a path without a route gets a 404 with an
		// empty body.
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			queries.put(path, String.valueOf(ex.getRequestURI().getRawQuery()));
			// The body is read before the hold, so postBody is set even for a request that is then
			// aborted.
			postBody = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			if (hold) {
				arrived.countDown();
				// An interrupt ends the wait early and the request is answered at once.
				try { release.await(); } catch (InterruptedException e) { }
			}
			Object[] r = routes.getOrDefault(path, new Object[] {404, new byte[0]});
			// Header pairs start at index 2; for example {302, empty body, "Location",
			// "/vk/real.mp3"} adds one Location header.
			for (int i = 2; i < r.length; i += 2)
				ex.getResponseHeaders().add((String) r[i], (String) r[i + 1]);
			byte[] body = (byte[]) r[1];
			// Length -1 tells HttpServer there is no response body, so the write of the empty
			// array that follows sends nothing.
			ex.sendResponseHeaders((Integer) r[0], body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// A cached pool gives each request its own thread, so a request parked on release does not
		// block the one after it.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	@After
	public void tearDown() {
		// Opens release so held handler threads finish before the server stops.
		release.countDown();
		server.stop(0);
		// the build points the VK API at this machine (pom.xml)
		System.setProperty("music.vk_api_url", "http://127.0.0.1/v2/api.php");
	}

	/**
	 * Builds a route row as status, UTF-8 body, then the header name/value pairs. Arrays.copyOf
	 * pads the row to 2 + headers.length nulls, which arraycopy then fills.
	 */
	private void serve(String path, int status, String body, String... headers) {
		Object[] r = Arrays.copyOf(new Object[] {status, body.getBytes(UTF_8)}, 2 + headers.length);
		System.arraycopy(headers, 0, r, 2, headers.length);
		routes.put(path, r);
	}

	private void serveGzip(String path, String body) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the GZIPOutputStream writes the gzip trailer, which must happen before
		// toByteArray or the body would be cut short.
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) { gz.write(body.getBytes(UTF_8)); }
		routes.put(path, new Object[] {200, out.toByteArray(), "Content-Encoding", "gzip"});
	}

	/**
	 * Starts a search for " hello world "; the recorded queries show it trimmed and form-encoded
	 * as hello+world. The helper returns once at least one callback has been recorded.
	 */
	private static Rec search(Function<SearchCallback, Searcher> provider) throws InterruptedException {
		Rec rec = new Rec();
		assertTrue(provider.apply(rec).search(" hello world "));
		until(() -> !rec.events.isEmpty());
		return rec;
	}

	// Plays a song as MusicService does; returns the prepared duration, or the error's what.
	private static int play(SongInfo song) throws InterruptedException {
		// Zero means no outcome yet; a duration or error what ends the wait, so an error with what
		// 0 would never end it.
		int[] outcome = {0};
		AudioPlayer player = new AudioPlayer(new PlayerCallback() {
			@Override public void onPrepared(int duration) { outcome[0] = duration; }
			@Override public void onError(int what, int extra) { outcome[0] = what; }
		});
		assertTrue(player.playSong(song, RuntimeEnvironment.getApplication()));
		until(() -> outcome[0] != 0);
		return outcome[0];
	}

	private static void assertPlays(SongInfo song, String address) throws InterruptedException {
		// The shadow media player prepares only sources it knows, so registering a 1000 ms
		// duration for this exact address makes play return 1000 only if the resolver handed over
		// that address.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertEquals(1000, play(song));
	}

	private static void assertSong(SongInfo song, String title, String artist, String location) {
		assertEquals(Arrays.asList(title, artist, location), Arrays.asList(song.getTitle(), song.getArtist(), song.getLocation()));
	}

	@Test
	public void sogouListsSongRowsAndPlaysThroughDownloadPage() throws Exception {
		// The second row has no download link and the third row's id does not start with musicmc_,
		// so only the first row becomes a song.
		serve("/music.so", 200, "<table id=songlist>"
				+ "<tr id=musicmc_1><td><input id=checkboxmc_1 t='%C4%E3%BA%C3' s='A%26B'>"
				+ "<a onclick=\"window.open('/down.so?id=1');return false;\">dl</a></td></tr>"
				+ "<tr id=musicmc_2><td><input id=checkboxmc_2 t=x s=y></td></tr>"
				+ "<tr id=other><td><input id=checkboxmc_3 t=z s=z><a onclick=\"window.open('/down.so?id=3')\">dl</a></td></tr>"
				+ "</table>");
		serve("/down.so", 200, "<a class=dlbtn href='http://mp3.sogou.com/files/a b.mp3'>go</a>");
		Rec rec = search(SogouSearcher::new);
		assertEquals(Arrays.asList("results", "complete"), rec.events);
		assertEquals("pf=mp3&page=1&query=hello+world", queries.get("/music.so"));
		assertEquals(1, rec.songs.size());
		// The song's location is the download page taken against the site host; the title and
		// artist come percent-decoded from the t and s attributes.
		assertSong(rec.songs.get(0), "\u4f60\u597d", "A&B", "http://mp3.sogou.com/down.so?id=1");
		// The href is followed, and its space reaches the player as %20.
		assertPlays(rec.songs.get(0), "http://mp3.sogou.com/files/a%20b.mp3");
	}

	@Test
	public void kuwoListsGzippedRowsAndPlaysThroughPlayerXml() throws Exception {
		// The second item has no singer and is dropped; the doubly escaped ampersand ends up as a
		// single "&".
		serveGzip("/ws/NSearch", "<ul class=itemUl><li><input class=chPut value=123></li>"
				+ "<li class=songName><a title='Tom &amp;amp; Jerry'>x</a></li><li class=songer><a title='Kim'>y</a></li></ul>"
				+ "<ul class=itemUl><li><input class=chPut value=9></li><li class=songName><a title=NoSinger>z</a></li></ul>");
		serve("/webmusic/st/getMuiseByRid", 200, "<Song><mp3path>/m/1.mp3</mp3path><mp3dl>player.kuwo.cn</mp3dl></Song>");
		Rec rec = search(KuwoSearcher::new);
		assertEquals(Arrays.asList("results", "complete"), rec.events);
		assertEquals(1, rec.songs.size());
		assertSong(rec.songs.get(0), "Tom & Jerry", "Kim", "http://player.kuwo.cn/webmusic/st/getMuiseByRid?rid=MUSIC_123");
		assertPlays(rec.songs.get(0), "http://player.kuwo.cn/m/1.mp3");
		assertEquals("rid=MUSIC_123", queries.get("/webmusic/st/getMuiseByRid"));
		// the player XML may come gzipped, as the resolver asks for it
		serveGzip("/webmusic/st/getMuiseByRid", "<Song><mp3path>/m/1.mp3</mp3path><mp3dl>player.kuwo.cn</mp3dl></Song>");
		assertPlays(rec.songs.get(0), "http://player.kuwo.cn/m/1.mp3");
	}

	@Test
	public void baiduListsTingJsonAndPlaysThroughFwbLink() throws Exception {
		// The em tags are stripped and the entity decoded, and the entry without a song_id is
		// dropped.
		serve("/v1/restserver/ting", 200, "{\"song_list\":[{\"title\":\"<em>Hel</em>lo &amp; Bye\",\"author\":\"Ann\",\"song_id\":\"77\"},"
				+ "{\"title\":\"no id\",\"author\":\"x\"}]}");
		serve("/fwb.php", 200, "{\"url\":\"http://tingapi.ting.baidu.com/s/77.mp3\"}");
		Rec rec = search(BaiduSearch::new);
		assertEquals(Arrays.asList("results", "complete"), rec.events);
		assertTrue(queries.get("/v1/restserver/ting").endsWith("&format=json&page_size=30&page_no=1&query=hello+world"));
		assertEquals(1, rec.songs.size());
		assertSong(rec.songs.get(0), "Hello & Bye", "Ann", "http://tingapi.ting.baidu.com/fwb.php?songid=77");
		assertPlays(rec.songs.get(0), "http://tingapi.ting.baidu.com/s/77.mp3");
	}

	@Test
	public void vkListsApiSongsAndPlaysThroughRedirects() throws Exception {
		serve("/v2/api.php", 200, "{\"url\":\"http://127.0.0.1/vk/list\"}");
		// The leading count 2 is not a song; one entry is wrapped in an audio object and one is
		// bare, and both are listed.
		serve("/vk/list", 200, "{\"response\":[2,{\"audio\":{\"artist\":\"A &amp; B\",\"title\":\"T\",\"duration\":61,\"url\":\"http://127.0.0.1/vk/s.mp3\"}},"
				+ "{\"artist\":\"C\",\"title\":\"U\",\"duration\":5,\"url\":\"http://127.0.0.1/vk/u.mp3\"}]}");
		serve("/vk/s.mp3", 302, "", "Location", "http://127.0.0.1/vk/real.mp3");
		serve("/vk/real.mp3", 200, "");
		Rec rec = search(cb -> new VkSongSearcher(cb, "agent"));
		assertEquals(Arrays.asList("results", "complete"), rec.events);
		assertEquals(2, rec.songs.size());
		assertSong(rec.songs.get(0), "T", "A & B", "http://127.0.0.1/vk/s.mp3");
		assertSong(rec.songs.get(1), "U", "C", "http://127.0.0.1/vk/u.mp3");
		// The 302 from s.mp3 is followed, so the player gets the Location target.
		assertPlays(rec.songs.get(0), "http://127.0.0.1/vk/real.mp3");
		// a relative Location is taken against the address it came from
		serve("/vk/s.mp3", 302, "", "Location", "/vk/real.mp3");
		assertPlays(rec.songs.get(0), "http://127.0.0.1/vk/real.mp3");
		// the API address gets the query and its signature; its non-200 answer is an HTTP error
		serve("/v2/api.php", 500, "");
		Rec rec2 = search(cb -> new VkSongSearcher(cb, "agent"));
		// The request body carries the trimmed query and the md5 of the query followed by the
		// salt.
		assertEquals("{\"query\":\"hello world\",\"magic\":\"" + HttpUtils.md5("hello worldYOUR_API_SALT") + "\"}", postBody);
		assertEquals(Arrays.asList("http500"), rec2.events);
	}

	@Test
	public void songFetcherListsOwnApiSongs() throws Exception {
		serve("/stats/v1/songs.php", 200, "{\"songs\":[{\"title\":\"A &amp; B\",\"artist\":null,\"url\":\"http://productsite.example/s 1.mp3\"},"
				+ "{\"title\":\"T\",\"artist\":\"Z\",\"url\":\"http://api.soundcloud.com/tracks/1/stream\"}]}");
		Rec rec = search(SongFetcher::new);
		assertEquals(Arrays.asList("results", "complete"), rec.events);
		assertEquals("query=hello+world", queries.get("/stats/v1/songs.php"));
		assertSong(rec.songs.get(0), "A & B", "Unknown", "http://productsite.example/s%201.mp3");
		assertSong(rec.songs.get(1), "T", "Z", "http://api.soundcloud.com/tracks/1/stream?consumer_key=YOUR_CONSUMER_KEY");
	}

	@Test
	public void statusesAndBadBodiesReachTheirCallbacks() throws Exception {
		serve("/music.so", 503, "busy");
		assertEquals(Arrays.asList("http503"), search(SogouSearcher::new).events);
		// The Kuwo searcher has no route here, so its request gets the default 404.
		assertEquals(Arrays.asList("http404"), search(KuwoSearcher::new).events);
		serve("/stats/v1/songs.php", 503, "");
		assertEquals(Arrays.asList("http503"), search(SongFetcher::new).events);
		serve("/v2/api.php", 200, "{\"url\":\"http://127.0.0.1/vk/list\"}");
		serve("/vk/list", 502, "");
		assertEquals(Arrays.asList("http502"), search(cb -> new VkSongSearcher(cb, "agent")).events);
		// unparseable bodies are empty results; one entry without a url spoils the whole list
		serve("/vk/list", 200, "{\"error\":1}");
		assertEquals(Arrays.asList("empty"), search(cb -> new VkSongSearcher(cb, "agent")).events);
		serve("/stats/v1/songs.php", 200, "{\"songs\":[{\"title\":\"a\",\"url\":\"http://x/1\"},{\"title\":\"b\"}]}");
		assertEquals(Arrays.asList("empty"), search(SongFetcher::new).events);
		serve("/v1/restserver/ting", 200, "<html>");
		assertEquals(Arrays.asList("empty"), search(BaiduSearch::new).events);
		// a body that claims gzip but is not, and a refused connection, are failures
		serve("/v1/restserver/ting", 200, "{}", "Content-Encoding", "gzip");
		assertEquals(Arrays.asList("failure"), search(BaiduSearch::new).events);
		System.setProperty("music.vk_api_url", "http://127.0.0.1:1/v2/api.php");
		assertEquals(Arrays.asList("failure"), search(cb -> new VkSongSearcher(cb, "agent")).events);
		// a blank query starts nothing
		Rec rec = new Rec();
		// A blank query makes each provider's search return false.
		for (Searcher s : new Searcher[] {new SogouSearcher(rec), new KuwoSearcher(rec), new BaiduSearch(rec),
				new VkSongSearcher(rec, "agent"), new SongFetcher(rec)})
			assertFalse(s.search("  "));
	}

	@Test
	public void abortedSearchDropsParserWithoutCallback() throws Exception {
		// The Kuwo request is parked in the handler so that its underlying request can be aborted
		// in flight.
		hold = true;
		Rec rec = new Rec();
		KuwoSearcher searcher = new KuwoSearcher(rec);
		assertTrue(searcher.search("x"));
		assertTrue(arrived.await(10, TimeUnit.SECONDS));
		// Reflection reaches the searcher's task and the HttpRequestBase inside it, the only
		// handle that aborts the open connection.
		Field task = KuwoSearcher.class.getDeclaredField("searchTask"), request = HttpRequestTask.class.getDeclaredField("request");
		task.setAccessible(true);
		request.setAccessible(true);
		((HttpRequestBase) request.get(task.get(searcher))).abort();
		// After the abort the parser is cleared and no callback of any kind is recorded.
		until(() -> searcher.parser == null);
		assertTrue(rec.events.isEmpty());
	}

	@Test
	public void searchStartedWhileAnotherRunsGetsOnlyItsOwnAnswer() throws Exception {
		// The first search is parked, and then a second search starts on the same searcher; once
		// release opens, both requests complete.
		serve("/music.so", 200, "<table id=songlist><tr id=musicmc_1><td><input id=checkboxmc_1 t=a s=b>"
				+ "<a onclick=\"window.open('/down.so?id=1')\">dl</a></td></tr></table>");
		hold = true;
		Rec rec = new Rec();
		SogouSearcher searcher = new SogouSearcher(rec);
		assertTrue(searcher.search("first"));
		assertTrue(arrived.await(10, TimeUnit.SECONDS));
		assertTrue(searcher.search("second"));
		release.countDown();
		until(() -> rec.events.contains("complete"));
		// Exactly one results and one complete: the first search's answer is dropped rather than
		// delivered a second time.
		assertEquals(Arrays.asList("results", "complete"), rec.events);
		assertEquals("pf=mp3&page=1&query=second", queries.get("/music.so"));
	}

	@Test
	public void unresolvedLinksReportPlayerError() throws Exception {
		// The download page has no dlbtn link, the player XML has no mp3dl, the JSON has no url,
		// and /v1/fwb.php has no route (404).
		serve("/down.so", 200, "<a href='/nothing'>no button</a>");
		serve("/webmusic/st/getMuiseByRid", 200, "<Song><mp3path>/m/1.mp3</mp3path></Song>");
		serve("/fwb.php", 200, "{}");
		// Each link fails to resolve, and the player reports error what -1.
		for (String link : new String[] {"http://mp3.sogou.com/down.so?id=1", "http://player.kuwo.cn/webmusic/st/getMuiseByRid?rid=MUSIC_1",
				"http://tingapi.ting.baidu.com/fwb.php?songid=1", "http://tingapi.ting.baidu.com/v1/fwb.php?songid=404"})
			assertEquals(link, -1, play(new SongInfo("t", "a", link, 0)));
	}
}
