/*
 * Starts one HTTP GET per search, sending the trimmed term UTF-8 encoded as the query parameter,
 * and parses the reply into a new SongFetchParser. finish() drops that parser.
 */
package com.torsato.music;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// Searches the app's own song API, which answers JSON {"songs":[...]}.
public class SongFetcher implements Searcher {
	SearchCallback callback;
	SongFetchParser parser;

	public SongFetcher(SearchCallback callback) {
		this.callback = callback;
	}

	static void finish(SongFetcher owner) {
		owner.parser = null;
	}

	@Override
	public final boolean search(String term) {
		term = term.trim();
		// An empty term returns false and sends no request.
		if (term.length() == 0)
			return false;
		String url;
		try {
			// The system property "music.song_api_url", when set, replaces the default endpoint.
			url = System.getProperty("music.song_api_url", "http://productsite.example/stats/v1/songs.php")
					+ "?query=" + URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		parser = new SongFetchParser();
		new HttpRequestTask(new SongFetchCallback(this), parser).execute(new HttpRequest(HttpMethod.HTTP_GET, url, null));
		return true;
	}
}
