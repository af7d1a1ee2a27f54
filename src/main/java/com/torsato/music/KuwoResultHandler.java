package com.torsato.music;

import android.text.Html;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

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
		if (statusCode != 200) {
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
			parsed = this.parseHtml(body);
		}
	}

	// helper method for parsing results. returns true if successful.
	private boolean parseHtml(final String html) {
		boolean returnValue = false;
		results = new ArrayList<SongInfo>();

		try {
			a.b.d.f resultList = a.b.c.c.a(html, "").a("ul.itemUl");
			String artist, title;

			for (int i = 0; i < resultList.size(); ++i) {
				a.b.d.f idList = resultList.a(i).a("input.chPut");
				a.b.d.f titleList = resultList.a(i).a("li.songName a");
				a.b.d.f artistList = resultList.a(i).a("li.songer a");

				if (idList == null || titleList == null || artistList == null || idList.size() == 0 || titleList.size() == 0 || artistList.size() == 0)
					continue;

				String id = idList.a();
				title = Html.fromHtml(titleList.a("title")).toString();
				artist = Html.fromHtml(artistList.a("title")).toString();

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
