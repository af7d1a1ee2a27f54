/*
 * Starts a Baidu music search over HTTP. search trims and URL-encodes the text, cancels any
 * earlier request, and runs a new HttpRequestTask with the shared browser-like headers and a fresh
 * HttpClient stored in searchResult. The reply goes to a FallbackResponseHandler built with this
 * searcher. isFwbUrl lets AudioPlayer pick DirectSourceThread for matching addresses.
 */
package com.torsato.music;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaiduSearch implements Searcher {
	
	//========//
	// Fields //
	//========//
	
	static final String TAG = BaiduSearch.class.getSimpleName();
	
	HttpClient searchResult;
	private HttpRequestTask httpTask;
	
	private HttpResponseHandler taskCallback = new FallbackResponseHandler(this);
	private final Map<String, String> headers = new HashMap<String, String>();
	
	SearchCallback callback;
	
	//=========//
	// Methods //
	//=========//
	
	public static boolean isFwbUrl(String url) {
		
		// Case-insensitive, because the input is lowercased first: a path ending in FWB.PHP
		// matches.
		return url.toLowerCase().contains("fwb.php");
	}
	
	@Override
	public final boolean search(String searchText) {
		
		String encodedSearchText;
		
		// Whitespace-only text is rejected with false before any request is cancelled or sent.
		searchText = searchText.trim();
		
		if (searchText.length() == 0) {
			
			return false;
		}
		
		// A search still running would read the new result: it delivers nothing now.
		if (this.httpTask != null) {
			this.httpTask.cancel(false);
		}
		
		this.searchResult = new HttpClient();
		this.httpTask = new HttpRequestTask(this.taskCallback, this.searchResult);
		
		try {
			
			// Spaces become '+', so "two words" is sent as query=two+words.
			encodedSearchText = URLEncoder.encode(searchText, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			return false;
		}
		
		// Asks for one page of up to 30 JSON results.
		String url = "http://tingapi.ting.baidu.com/v1/restserver/ting?"
			+ "method=baidu.ting.search.common"
			+ "&format=json"
			+ "&page_size=30"
			+ "&page_no=1"
			+ "&query=" + encodedSearchText;
		
		HttpRequest httpRequest = new HttpRequest(HttpMethod.HTTP_GET, url, this.headers);
		
		this.httpTask.execute(httpRequest);
		
		return true;
	}
	
	public BaiduSearch(SearchCallback callback) {
		
		// Set once here and reused for every request.
		this.headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:17.0) Gecko/20100101 Firefox/17.0");
		this.headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		this.headers.put("Accept-Language", "en-us,en;q=0.5");
		this.headers.put("Accept-Encoding", "gzip");
		this.headers.put("Cache-Control", "no-transform");
		
		this.callback = callback;
	}
}
