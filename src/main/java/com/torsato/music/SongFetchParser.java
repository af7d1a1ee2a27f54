/*
 * Parses a song-list response on the worker thread into SongInfo entries and keeps the outcome
 * (success flag, songs, error) for SongFetchCallback to read afterwards on the main thread.
 */
package com.torsato.music;

import android.text.Html;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SongFetchParser extends TextResponseHandler {

    private Exception error;
    private boolean success = false;
    private List<SongInfo> songs;

    public final Exception getError() {
        return error;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final List<SongInfo> getSongs() {
        return songs;
    }

    /**
     * Expects a JSON object with a songs array; a missing url or any other JSONException aborts
     * the whole parse with false, leaving the entries added so far.
     */
    private boolean parseSongs(final String response) {
        songs = new ArrayList<SongInfo>();
        try {
            JSONArray rawSongs = new JSONObject(response).getJSONArray("songs");

            for (int i = 0; i < rawSongs.length(); ++i) {
                final JSONObject currentSongObj = rawSongs.getJSONObject(i);

                if (currentSongObj == null) {
                    continue;
                }

                final String rawTitle = currentSongObj.optString("title");

                String artistName;

                // A missing or JSON-null artist becomes Unknown.
                if (currentSongObj.isNull("artist")) {
                    artistName = "Unknown";
                } else {
                    artistName = currentSongObj.optString("artist", "Unknown");
                }

                String rawUrl = currentSongObj.getString("url");
                String url;
                try {
                    // Entries whose URL cannot be encoded are skipped, and the rest still parse.
                    url = HttpUtils.rawUrlEncode(rawUrl);
                } catch (final URISyntaxException e) {
                    e.printStackTrace();
                    continue;
                } catch (final MalformedURLException e) {
                    e.printStackTrace();
                    continue;
                }

                // append client id
                if (url.toLowerCase().contains("api.soundcloud.com")
                        && !url.toLowerCase().contains("consumer_key")) {
                    url += "?consumer_key=YOUR_CONSUMER_KEY";
                }
                // Decodes HTML entities, so a title of Rock &amp; Roll becomes Rock & Roll.
                final String title = Html.fromHtml(rawTitle).toString();
                songs.add(new SongInfo(title, artistName, url, 0));
            }
            return true;
        } catch (final JSONException e) {
            return false;
        }
    }

    @Override
    public final void onResponse(int code, Header[] headers, byte[] body) {
        // Responses other than 200 are not parsed, so success keeps its previous value.
        if (code == HttpStatus.SC_OK) {

            try {
                success = parseSongs(HttpRequestTask.decodeBody(headers, body));
            } catch (final IOException e) {
                error = e;
                e.printStackTrace();
                return;
            }
        } // if code is 200
    }

}
