/*
 * Applies a remote JSON config to the activity. On a 2xx response, each key that is present and
 * non-null goes to the matching activity setter, and absent keys leave that setting unchanged.
 * Non-2xx statuses, undecodable bodies, aborts and errors change nothing.
 */
package com.torsato.music;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfigRequestHandler extends HttpResponseHandler {
	ConfigRequestHandler(MainActivity a) {
		super();
		activity = a;
	}

	@Override
	public final void onResponse(int statusCode, Header[] headers, byte[] rawBody) {
		try {
			String body = HttpRequestTask.decodeBody(headers, rawBody);
			// Integer division groups statuses by class: 204 / 100 is 2, so any 2xx passes, while
			// 304 / 100 is 3 and returns.
			if (statusCode / 100 != 2) {
				return;
			} else {
				JSONObject json = new JSONObject(body);

				if (!json.isNull("priority")) {
					activity.updateAdPriority(json.optString("priority"));
				}

				if (!json.isNull("alt_ad_priority")) {
					activity.extractAltAdPriority(json.optString("alt_ad_priority"));
				}

				if (!json.isNull("aw_period")) {
					activity.setMobfoxPeriod(json.optLong("aw_period"));
				}

				if (!json.isNull("int_priority")) {
					activity.extractIntPriority(json.optString("int_priority"));
				}

				if (!json.isNull("send_rt_enabled")) {
					// Falls back to true if the value cannot be read as a boolean.
					activity.setSendRtEnabled(json.optBoolean("send_rt_enabled", true));
				}
			}
		} catch (IOException e) {
			return;
		} catch (JSONException e) {
			// Only new JSONObject can throw here, so a malformed body applies no setting at all.
			e.printStackTrace();
		}
	}

	@Override
	public final void onAborted() {
	}

	@Override
	public final void onError() {
	}

	final MainActivity activity;
}
