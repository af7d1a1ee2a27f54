package com.torsato.music;

import android.text.Html;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Parses BaiduSearch's ting search JSON on the worker thread.
final class HttpClient extends TextResponseHandler {

	private Exception error;
	private boolean parsed = false;
	private List<SongInfo> songs;

	public final Exception getError() {
		return error;
	}

	public final boolean isParsed() {
		return parsed;
	}

	public final List<SongInfo> getSongs() {
		return songs;
	}

	@Override
	public final void onResponse(int statusCode, Header[] headers, byte[] body) {
		if (statusCode == HttpStatus.SC_OK) {
			try {
				parsed = parseSongs(HttpRequestTask.decodeBody(headers, body));
			} catch (IOException e) {
				error = e;
				e.printStackTrace();
			}
		}
	}

	// Rows without a song_id are skipped; JSON that does not parse leaves error null (onEmpty).
	private boolean parseSongs(String json) {
		songs = new ArrayList<SongInfo>();
		try {
			JSONArray list = new JSONObject(json).getJSONArray("song_list");
			for (int i = 0; i < list.length(); ++i) {
				JSONObject song = list.getJSONObject(i);
				String id = song.optString("song_id");
				if (id.length() == 0)
					continue;
				// UrlResolver turns the fwb.php link into the playable address.
				songs.add(new SongInfo(Html.fromHtml(song.optString("title")).toString(),
						Html.fromHtml(song.optString("author")).toString(),
						"http://tingapi.ting.baidu.com/fwb.php?songid=" + id, 0));
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
