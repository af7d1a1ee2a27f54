/*
 * Starts a song search against the site's music search page. search() cancels any running request,
 * creates a new SongListParser and HttpRequestTask, and issues a GET with fixed browser-like
 * headers. SearchResponseHandler later reads searchResult and reports to callback, so searchResult
 * must be the parser tied to the latest task.
 */
package com.torsato.music;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SogouSearcher implements Searcher {
  static final String TAG = SogouSearcher.class.getSimpleName();

  public static boolean isSogouUrl(String url) {
    // Matches case-insensitively anywhere in the string, so a path or query containing the host
    // name also matches.
    return url.toLowerCase().contains("mp3.sogou.com");
  }

  private HttpResponseHandler responseHandler = new SearchResponseHandler(this);
  SongListParser searchResult;
  private HttpRequestTask searchTask;
  private final Map<String, String> requestHeaders = new HashMap<String, String>();
  SearchCallback callback;
  
  public SogouSearcher(SearchCallback callback) {
    requestHeaders.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:17.0) Gecko/20100101 Firefox/17.0");
    requestHeaders.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
    requestHeaders.put("Accept-Encoding", "gzip");
    requestHeaders.put("Cache-Control", "no-transform");
    this.callback = callback;
  }
  
  @Override
  public final boolean search(String searchQuery) {
    searchQuery = searchQuery.trim();
    // A blank or whitespace-only query starts nothing and returns false.
    if (searchQuery.length() == 0) return false;
    // a search still running would read the new parser: it delivers nothing now
    if (searchTask != null) searchTask.cancel(false);
    searchResult = new SongListParser();
    searchTask = new HttpRequestTask(responseHandler, searchResult);
    String url;
    try {
      // The query is URL-encoded as UTF-8, so "a b" becomes "a+b". Only the first results page is
      // requested.
      url = "http://mp3.sogou.com/music.so?pf=mp3&page=1&query=" +
                URLEncoder.encode(searchQuery, "UTF-8");
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        return false;
    }
    HttpRequest searchRequest = new HttpRequest(HttpMethod.HTTP_GET, url, requestHeaders);
    searchTask.execute(searchRequest);
    return true;
  }

}
