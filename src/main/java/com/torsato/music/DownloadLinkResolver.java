/*
 * Fetches an HTML page on whatever thread runs it and extracts the href of the first matching
 * "a.dlbtn" link, URL-encoded, as the download address. run() first resets resolved and then
 * stores the result of resolveDownloadUrl. Callers read resolved and downloadUrl afterwards, so
 * they must wait until run has returned. Network failures and parse failures both end with
 * resolved false.
 */
package com.torsato.music;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadLinkResolver implements Runnable {
  /**
   * Set only when a link is found. It is left unchanged on network failure and set to an empty
   * string if parsing throws.
   */
  protected String downloadUrl;
  protected boolean resolved = false;
  private String pageUrl;
  
  public DownloadLinkResolver(String pageUrl) {
    super();
    this.pageUrl = pageUrl;
  }
  
  private boolean resolveDownloadUrl() throws IOException {
    URL url = new URL(pageUrl);
    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
    // Connecting gives up after 15 s and each read waits at most 10 s; a timeout surfaces as an
    // IOException and yields false.
    int connectTimeout =15000;
    int readTimeout =10000;
    urlConnection.setConnectTimeout(connectTimeout);
    urlConnection.setReadTimeout(readTimeout);
    urlConnection.addRequestProperty("User-Agent",
                                     "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:17.0) Gecko/20100101 Firefox/17.0");
    urlConnection.addRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
    urlConnection.addRequestProperty("Cache-Control", "no-transform");
    urlConnection.addRequestProperty("Connection", "close");
    ByteArrayOutputStream bos=new ByteArrayOutputStream(1024);
    byte[] buff = new byte[1024];
    try {
      InputStream in = urlConnection.getInputStream();
      // Any status outside 200–299 counts as failure; for example, 404 / 100 = 4.
      if (urlConnection.getResponseCode() / 100 != 2) {
        urlConnection.disconnect();
        return false;      
      }
      while (true) {
        int read = in.read(buff);
        if(read == -1) {
          break;
        }
        bos.write(buff, 0, read);
      }
    } catch (IOException e) {
      return false;
    } finally {
      urlConnection.disconnect();
    }
    try {
      org.jsoup.select.Elements dlbtn =
        org.jsoup.Jsoup.parse(new String(bos.toByteArray(), "utf-8"), "").select("a.dlbtn");
      if (dlbtn == null || dlbtn.size() == 0) {
        return false;
      }
      downloadUrl = dlbtn.attr("href");
      downloadUrl = HttpUtils.rawUrlEncode(downloadUrl);
      return true;
    } catch (Exception e) {
      downloadUrl = "";
    }
    return false;
  }
  
  @Override
  public void run() {
    resolved = false;
    try {
      resolved = resolveDownloadUrl();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
