/*
 * Response handler that turns a search results page into SongInfo objects. onResponse decodes a
 * 200 body and parses the rows of the songlist table. Callers then check isParsed, getError and
 * getSongs; after a non-200 status these stay at false, null and null. A row counts only if it has
 * both a checkbox input carrying the encoded title and artist and a download link whose onclick
 * holds a quoted path.
 */
package com.torsato.music;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class SongListParser extends TextResponseHandler {
  private List<SongInfo> songs;
  private Exception error;
  private boolean parsed = false;

  public SongListParser() {
  }

  public final Exception getError(){
    return error;
  }
  public final boolean isParsed(){
    return parsed;
  }
  public final List<SongInfo> getSongs() {
    return songs;
  }
  
  @Override
  public final void onResponse(int statusCode, Header[] responseHeaders, byte[] rspBody) {
    if (statusCode == HttpStatus.SC_OK) {
      String body = "";
      try {
       body = HttpRequestTask.decodeBody(responseHeaders, rspBody);
      } catch (IOException e) {
        error = e;
        e.printStackTrace();
        // A decode failure leaves parsed false with error set, which the response handlers report
        // as a failure.
        return;
      }
      parsed = parseSongList(body);
    }
  }
  
  private boolean parseSongList(String body) {
    // A page with no matching rows still parses successfully, giving an empty list.
    songs = new ArrayList<SongInfo>();
    try {
      org.jsoup.select.Elements songRows =
        org.jsoup.Jsoup.parse(body, "").select("table#songlist tr[id^=musicmc_]");

      for (int i = 0; i < songRows.size(); i++) {
        org.jsoup.select.Elements songInputs = songRows.get(i).select("input[id^=checkboxmc_]");
        org.jsoup.select.Elements downloadBtns =
          songRows.get(i).select("a[onclick^=\"window.open('/down.so\"]");
        if (songInputs != null && downloadBtns != null) {
          // Rows missing either element are skipped without failing the parse.
          if (songInputs.size() != 0 && downloadBtns.size() != 0) {
            String title;
            String artist;
            // decode as GB2312, falling back to UTF-8 if that charset is unavailable
            try {
              title=URLDecoder.decode(songInputs.attr("t"), "gb2312");
              artist=URLDecoder.decode(songInputs.attr("s"), "gb2312");
            } catch (UnsupportedEncodingException e) {
              title=URLDecoder.decode(songInputs.attr("t"), "utf-8");
              artist=URLDecoder.decode(songInputs.attr("s"), "utf-8");
            }
            String onclick=downloadBtns.attr("onclick");
            // The path lies between the first two single quotes; for example,
            // window.open('/down.so?x') gives /down.so?x, which is appended to the site host.
            int startIdx=onclick.indexOf('\'');
            int endIdx=onclick.indexOf('\'', startIdx+1);
            String songId=onclick.substring(startIdx+1, endIdx);
            String downloadUrl="http://mp3.sogou.com"+songId;
            songs.add(new SongInfo(title, artist, downloadUrl, 0));     
          }
        }
      }
    } catch (Exception e) {
      error=e;
      return false;
    }    
    return true;
  }

}
