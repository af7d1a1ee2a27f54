package com.galbebex.android.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galbebex.android.model.AdData;
import com.galbebex.android.util.AdConstants;
import com.galbebex.android.util.AdLog;

/**
 * This utility class parse the response from the server and returns the ad data
 * object 
 */
public final class AdResponseParser {
	/**
	 * This method is used to parse the response input stream to retrieve the
	 * ad data details 
	 * 
	 * @param response
	 *            hold the response of the ad request 
	 * @return AdData object contains the details of ad returned from ad server     
	 */
	public final AdData parseResponse(final InputStream response) {
		// A read error ends reading early, and parsing then goes ahead with whatever text was
		// already collected.
		byte[] buffer = new byte[1024];
		// the bytes are decoded at once, so a character split between reads stays whole
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		// read the response from the server 
		try {
			while (true) {
				int ret = response.read(buffer);
				if (-1 == ret) {
					break;
				}
				received.write(buffer, 0, ret);
			}// end of while
		} catch (IOException ioEx) {
		}

		String responseData = received.toString();
		AdLog.log(this, "The response is:" + responseData);
		AdData adData = null;
		// The AdData is created before parsing. A JSONException, such as a missing required key,
		// returns null, as for no ad.
		try {
			adData = new AdData();
			JSONArray resultArray = new JSONArray(responseData);
			int adCount = resultArray.length();

			// An empty array means no ad was filled, and only this case returns null.
			if (adCount != 0) {
			JSONObject jsonObject = resultArray.getJSONObject(0);
			
				adData.setImageUrl(jsonObject.getString("img_url"));
				adData.setLandingUrl(jsonObject.getString("landing_url"));
				
				// Any ad_type other than text or image leaves the ad type unset.
				if(jsonObject.getInt("ad_type")==AdConstants.AD_TYPE_TEXT){
					adData.setAdType(AdConstants.AD_TYPE_TEXT);
				}else if(jsonObject.getInt("ad_type")==AdConstants.AD_TYPE_IMAGE){
					adData.setAdType(AdConstants.AD_TYPE_IMAGE);
				}
				adData.setAdText(jsonObject.getString("ad_text"));
				adData.setLaunchType(jsonObject.getInt("launch_type"));
				
				// imp_pixel is optional. If it is missing, only a log line is written.
				try{
				adData.setImpressionPixel(jsonObject.getString("imp_pixel"));
				}catch(Exception e){
					AdLog.log(this, "unable to get the impression pixel");
				}
			} else {
				AdLog.log(this, "GalbeBex message - "
						+ "No_FILL" + " for ad request");
				return null;
			}
		}// end of try
		catch (JSONException jEx) {
			AdLog.log(this, jEx.getMessage());
			adData = null;
		}// end of catch
		return adData;
	}// end of parseResponse
}// end of class
