/*
 * Parses the song list reply into SongInfo objects and keeps the outcome for
 * AudioUrlResponseHandler to read. Only an HTTP 200 body is parsed. A decode failure stores the
 * exception, while a JSON failure leaves success false and no error. Any other status leaves both
 * unset.
 */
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

final class VkSongListResponse extends TextResponseHandler {
	private Exception error;
	private List<SongInfo> songs;
	private boolean success = false;

	public final Exception getError() {
		return this.error;
	}

	public final boolean isSuccess() {
		return this.success;
	}

	public final List<SongInfo> getSongs() {
		return this.songs;
	}

	@Override
	public final void onResponse(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == HttpStatus.SC_OK) {
			try {
				String b = HttpRequestTask.decodeBody(headers, responseBody);
				this.success = parseSongs(b);
			} catch (IOException e) {
				this.error = e;
				e.printStackTrace();
			}
		}
	}

	private boolean parseSongs(String source) {
		boolean success = false;

		// The list is created before parsing starts, so a parse that fails midway can leave songs
		// partly filled while success stays false.
		this.songs = new ArrayList<SongInfo>();
		try {
			JSONObject json = new JSONObject(source);
			JSONArray list = json.getJSONArray("response");

			// The loop starts at 1, so the first entry of the response array is never read as a
			// song.
			for (int i = 1; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				// An entry either wraps its fields in an "audio" object or holds them directly;
				// optJSONObject returns null when that key is missing or is not an object.
				JSONObject audio = item.optJSONObject("audio");
				if (audio == null) {
					audio = list.getJSONObject(i);
				}
				if (audio != null) {
					// fromHtml turns HTML entities in artist and title into plain text; a missing
					// artist, title, duration or url throws and fails the whole parse.
					String artist = Html.fromHtml(audio.getString("artist")).toString();
					String title = Html.fromHtml(audio.getString("title")).toString();
					int duration = audio.getInt("duration");
					String url = audio.getString("url");

					this.songs.add(new SongInfo(title, artist, url, duration));
				}
			}

			success = true;
		} catch (JSONException e) {
		}

		return success;
	}
}
