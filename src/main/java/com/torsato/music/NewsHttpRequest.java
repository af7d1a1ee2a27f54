/*
 * RoboSpice request that fetches one news item. It builds a GET URL carrying the news id, the
 * version and a hash, and reads the body as UTF-8 with 15-second connect and read timeouts. Gson
 * then parses the JSON into a NewsItem.
 */
package com.torsato.music;

import android.net.Uri;

import com.google.gson.Gson;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public final class NewsHttpRequest extends SpiceRequest<NewsHttpRequest.NewsItem> {

    private int newsId;
    private int version;

    @Override
    public final NewsItem loadDataFromNetwork() throws IOException {
    	String baseUrl = "http://productsite.example/stats/v1/news.php";
    	String salt = "YOUR_HASH_SALT";
    	
    	Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		
		builder.appendQueryParameter("l_id", String.valueOf(newsId));
		builder.appendQueryParameter("v", String.valueOf(version));
		
		// The hash input is version, then id, then salt, joined with no separator: version 3 and
		// id 12 hash "312" followed by the salt.
		String hash = HttpUtils.md5(String.valueOf(version) + String.valueOf(newsId) + salt);
		
		builder.appendQueryParameter("h", hash);
		
		String url = builder.build().toString();
		
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        
        connection.addRequestProperty("Accept-Language", Locale.getDefault().toString());
		connection.addRequestProperty("Cache-Control", "no-transform");
        connection.addRequestProperty("Connection", "close");
        
        String json;
        
        // The stream closes on exit, and the connection is dropped in finally even if reading
        // throws. The IOException then reaches RoboSpice.
        try (InputStream in = connection.getInputStream()) {
        	json = IOUtils.toString(in, "UTF-8");
        } finally {
        	connection.disconnect();
        }
		
		Gson gson = new Gson();

		return gson.fromJson(json, NewsItem.class);
    }

    public NewsHttpRequest(int newsId, int version) {
        super(NewsItem.class);
        
        this.newsId = newsId;
        this.version = version;
    }

    public static class NewsItem {
    	public int news_id;
    	public String title;
    	public String message;
    	public String timestamp;
    	
    	/**
    	 * Gson uses this constructor, so fields missing from the response keep -1 or empty
    	 * strings.
    	 */
    	public NewsItem() {
    		this.news_id = -1;
    		this.title = new String();
    		this.message = new String();
    		this.timestamp = new String();
    	}
    }
}
