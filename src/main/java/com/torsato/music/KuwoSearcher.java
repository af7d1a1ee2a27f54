package com.torsato.music;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class KuwoSearcher implements Searcher {
	final static String tag = KuwoSearcher.class.getSimpleName();

	private final Map<String, String> headers = new HashMap<String, String>();
	private HttpResponseHandler responseHandler;
	KuwoResultHandler parser;
	SearchCallback callback;
	private HttpRequestTask searchTask;

	public KuwoSearcher(SearchCallback cb) {
		responseHandler = new KuwoSearchHandler(this);
		headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:17.0) Gecko/20100101 Firefox/17.0");
		headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		headers.put("Accept-Encoding", "gzip");
		headers.put("Cache-Control", "no-transform");
		callback = cb;
	}

	public static boolean isKuwoUrl(String url) {
		return url.toLowerCase().contains("kuwo.cn");
	}

	@Override
	public final boolean search(String term) {
		boolean returnValue = true;
		term = term.trim();
		if (term.length() == 0)
			return false;

		// a search still running would read the new parser: it delivers nothing now
		if (searchTask != null) searchTask.cancel(false);
		parser = new KuwoResultHandler();

		// create a new search task for our purpose.
		searchTask = new HttpRequestTask(this.responseHandler, parser);

		// create URL string for search request.
		String url;
		try {
			url = "http://sou.kuwo.cn/ws/NSearch?type=music&ctype=&pn=1&key=" + URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			returnValue = false;
			e.printStackTrace();
			return returnValue;
		}

		// build request for the URL.
		HttpRequest request = new HttpRequest(HttpMethod.HTTP_GET, url, headers);

		// execute requests on default executor
		searchTask.execute(request);

		return returnValue;
	}
}
