/*
 * Parses a search-results HTML page into SongInfo entries. onResponse decodes the body of a 200
 * response and sets parsed from parseHtml, and KuwoSearchHandler then reads the error, the parsed
 * flag and the results through the accessors. A non-200 status leaves all three unset, while a
 * decoding failure records the exception and leaves parsed false.
 */
package com.torsato.music;

import android.text.Html;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class KuwoResultHandler extends TextResponseHandler {

	private Exception error;
	private boolean parsed = false;
	private List<SongInfo> results;

	// class constructor
	public KuwoResultHandler() {
		parsed = false;
	}

	// accessor method - returns error status
	public final Exception getError() {
		return error;
	}

	// accessor method - returns parsed status for the object
	public final boolean isParsed() {
		return parsed;
	}

	// get method for results
	public final List<SongInfo> getResults() {
		return results;
	}

	// callback method that handles server response
	@Override
	public final void onResponse(int statusCode, Header[] headers, byte[] rawBody) {
		if (statusCode != HttpStatus.SC_OK) {
			// http error occured.
		} else {
			String body;
			try {
				body = HttpRequestTask.decodeBody(headers, rawBody);
			} catch (IOException e) {
				error = e;
				e.printStackTrace();
				return;
			}
			// parsed is true whenever parsing finished, even if no rows matched, so an empty list
			// can still count as parsed.
			parsed = this.parseHtml(body);
		}
	}

	// helper method for parsing results. returns true if successful.
	private boolean parseHtml(final String html) {
		boolean returnValue = false;
		results = new ArrayList<SongInfo>();

		try {
			org.jsoup.select.Elements resultList = org.jsoup.Jsoup.parse(html, "").select("ul.itemUl");
			String artist, title;

			for (int i = 0; i < resultList.size(); ++i) {
				org.jsoup.select.Elements idList = resultList.get(i).select("input.chPut");
				org.jsoup.select.Elements titleList = resultList.get(i).select("li.songName a");
				org.jsoup.select.Elements artistList = resultList.get(i).select("li.songer a");

				// Rows missing an id input, a title link or an artist link are skipped instead of
				// failing the whole page.
				if (idList == null || titleList == null || artistList == null || idList.size() == 0 || titleList.size() == 0 || artistList.size() == 0)
					continue;

				String id = idList.val();
				title = Html.fromHtml(titleList.attr("title")).toString();
				artist = Html.fromHtml(artistList.attr("title")).toString();

				String url = "http://player.kuwo.cn/webmusic/st/getMuiseByRid?rid=MUSIC_" + id;
				results.add(new SongInfo(title, artist, url, 0));
			}

			returnValue = true;
		} catch (Exception e) {
			error = e;
		}

		return returnValue;
	}

}
