package com.galbebex.android.ads;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import com.galbebex.android.cache.AdCacheManager;
import com.galbebex.android.model.AdConfig;
import com.galbebex.android.model.AdData;
import com.galbebex.android.util.AdLog;

/**
 * This task is executed by the ad request manager to request ad from the server
 * it executes ad request in an separate thread
 */
final class AdRequestTask implements Runnable {
	/** The instance of the ad request manger */
	final AdRequestManager adRequestManager;

	/** Hold the ad request instance */
	HttpUriRequest httpRequest;

	/** Config object contains the configurable options set by the user */
	AdConfig adConfig;

	/**
	 * Constructor to initialize the ad request task
	 * 
	 * @param adRequestManager
	 *            contains the ad request manager instance
	 * @param request
	 *            contains the ad request instance
	 * @param adConfig
	 *            contains the instance of ad config holds the configurable
	 *            options set by the user
	 */
	public AdRequestTask(final AdRequestManager adRequestManager,
			final HttpUriRequest request, final AdConfig adConfig) {
		this.adRequestManager = adRequestManager;
		this.httpRequest = request;
		this.adConfig = adConfig;
	}// end of AdRequestTask constructor

	/**
	 * This is the overridden method which executes the ad request it requests
	 * ad from the server and returns the ad data
	 */
	@Override
	public final void run() {
		// Connection timeout is 30000 ms here, separate from the 5000 ms used for media downloads.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		HttpResponse response;
		try {
			response = client.execute(this.httpRequest);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				AdResponseParser adResponseParser = new AdResponseParser();
				AdData adData = adResponseParser.parseResponse(response
						.getEntity().getContent());
				// returns to UI if ad data is null
				if (null != adData) {
					// flag the ad as a banner unless it is requested as an interstitial
					if(adConfig.isInterstitial()){
						adData.setBanner(false);
					}else{
					adData.setBanner(true);
					}
					// get the ad size from the ad config object and set those sizes on ad data 
					String size = adConfig.getSize();
					if( size != null ){
					// Size must be "width,height" in integers. For example, "320,50" gives width
					// 320 and height 50.
					String[] wh = size.split(",");
					adData.setWidth(Integer.parseInt(wh[0]));
					adData.setHeight(Integer.parseInt(wh[1]));
					}
					
					new AdPlaceholder();

					// Storage mode 0 or 2 uses the app cache directory, and any other value uses
					// external storage.
					int cacheType = AdRequestManager.storageMode;
					
					Context context = adRequestManager.context;
					// Media handling is skipped for a null, blank, or literal "null" image URL.
					if(adData.getImageUrl()!=null && ! adData.getImageUrl().equalsIgnoreCase("null") &&  adData.getImageUrl().trim().length()>0){
					try {
						String imageUrl = adData.getImageUrl();
						// get the extension of the image or video
						String ext = imageUrl.substring(imageUrl.lastIndexOf(".") + 1);
						// set the type of the ad
						if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpeg")) {
							adData.setMediaType(AdRequestManager.TYPE_IMAGE);
						} else if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("m4v") || ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("3gp")) {
							adData.setMediaType(AdRequestManager.TYPE_VIDEO);
						} else if (ext.equalsIgnoreCase("gif")) {
							adData.setMediaType(AdRequestManager.TYPE_GIF);
						}
						// HTML Type if extension is not matched with image or video
						else if(!ext.contains("webarchive")){
							adData.setMediaType(AdRequestManager.TYPE_WEB);
						}
						if ( (adData.getMediaType() == AdRequestManager.TYPE_IMAGE) || (adData.getMediaType() == AdRequestManager.TYPE_VIDEO) || (adData.getMediaType() == AdRequestManager.TYPE_GIF)) {
							File cacheFile;
							String filename = imageUrl.replace("\\", "")
									.replace("/", "").replace(".", "")
									.replace(":", "").replace("?", "");
							
							if (cacheType != 0) {
								if (cacheType == 2) {
									cacheFile = new File(context.getCacheDir()
											+ "/"
											+ AdRequestManager.CACHE_DIR
											+ "/" + filename);
								} else {
									cacheFile = new File(
											Environment
													.getExternalStorageDirectory()
													+ "/"
													+ AdRequestManager.CACHE_DIR
													+ "/" + filename);
								}
							} else {
								cacheFile = new File(context.getCacheDir() + "/"
										+ AdRequestManager.CACHE_DIR + "/"
										+ filename);
							}
							// An existing file is reused and nothing is downloaded.
							if (cacheFile.exists()) {
								adData.setImageUrl(cacheFile.getAbsolutePath());
								adData.setCached(true);
							} else {
								// The cache entry is dropped before downloading, so a failed
								// download leaves no entry for the file.
								AdCacheManager.getInstance(context).remove(
										filename);
								if (cacheType != 0) {
									InputStream res = AdDownloader.fetchStream(
											context, adData.getImageUrl());
									if (res == null) {
										adData.setCached(false);
									} else {
										// In mode 2 the video stream is fetched and closed, but
										// never saved. Videos are only stored when using external storage.
										if ((cacheType == 2)&& (adData.getMediaType() == AdRequestManager.TYPE_VIDEO)) {
											res.close();
											adData.setCached(false);
										} else {
											// This throws if the cache directory is absent. The
											// outer catch then marks the ad as not cached.
											cacheFile.createNewFile();
											boolean status = AdDownloader
													.saveToFile(res, cacheFile);
											if (status) {

												adData.setImageUrl(cacheFile
														.getAbsolutePath());
												// put the file in cache
												AdCacheManager.getInstance(context).put(filename, "AdCache");
												adData.setCached(true);
											} else {
												adData.setCached(false);
											}
										}
									}
								} else {
									if (adData.getMediaType() == AdRequestManager.TYPE_VIDEO) { 
										adData.setCached(false);
									} else {
										InputStream res = AdDownloader.fetchStream(context, adData.getImageUrl());
										if (res == null) {
											adData.setCached(false);
										} else {
											cacheFile.createNewFile();
											boolean status = AdDownloader.saveToFile(res, cacheFile);
											if (status) {
												adData.setImageUrl(cacheFile.getAbsolutePath());
												// put the file in cache
												AdCacheManager.getInstance(context).put(filename, "AdCache");
												adData.setCached(true);
											} else {
												adData.setCached(false);
											}
										}
									}
								}
							}// end of else
						}// end of if type is image or video or gif
						
					} catch (Exception ex) {
						adData.setCached(false);
					}// end of catch
					}
					adRequestManager.listener.onAdResult(adData);
				}// end of null check for ad data
				else {
					adRequestManager.listener.onAdResult(adData);
				}
			}// end of code 200 
			else {
				adRequestManager.listener.onAdResult(null);
			}
		} catch (ClientProtocolException cpEx) {
			// log the exception
			AdLog.log(this, "ClientProtocolException " + cpEx.getMessage());
			adRequestManager.listener.onAdResult(null);
		}// end of catch
		catch (IOException ioEx) {
			// send the result to the ui if exception 
			// log the exception
			AdLog.log(this, "IOException " + ioEx.getMessage());
			adRequestManager.listener.onAdResult(null);
		}// end of catch
		// closes the response stream and the client's connections
		client.getConnectionManager().shutdown();
		// remove the request id from the queue 
		Message message = new Message();
		message.obj = adRequestManager.requestId;
		adRequestManager.handler.sendMessage(message);
	}// end of run
}// end of class
