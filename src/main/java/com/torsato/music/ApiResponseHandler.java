/*
 * Handles the reply to the first search request. On HTTP 200 it reads the "url" field from the
 * JSON body and starts a second GET to that address. That request is built from the owner's shared
 * fields and sends its reply to the owner's audio handler, with a new VkSongListResponse as
 * parser. Any other status goes to onHttpError, and a body decode or JSON error goes to onFailure.
 */
package com.torsato.music;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiResponseHandler extends HttpResponseHandler {

	final VkSongSearcher owner;

	ApiResponseHandler(final VkSongSearcher owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(int statusCode, Header[] headers, byte[] responseBody) {
		String responseBodyString = null;

		try {
			responseBodyString = HttpRequestTask.decodeBody(headers, responseBody);

			switch (statusCode) {
				case HttpStatus.SC_OK:
					String songFileUrl;
					try {
						JSONObject jsonObj = new JSONObject(responseBodyString);
						// optString returns an empty string when "url" is missing, so a reply
						// without that key still issues a GET rather than failing here.
						songFileUrl = jsonObj.optString("url");

						// Replaces any parser left from an earlier request;
						// AudioUrlResponseHandler reads this one and then sets it back to null.
						this.owner.songParser = new VkSongListResponse();
						this.owner.requestTask = new HttpRequestTask(this.owner.audioResponseHandler,
								this.owner.songParser);
						HttpRequest request = new HttpRequest(HttpMethod.HTTP_GET, songFileUrl,
								this.owner.defaultHeaders);
						this.owner.requestTask.execute(new HttpRequest[] { request });
					} catch (JSONException e) {
						this.owner.callback.onFailure();
					}
					break;

				default:
					this.owner.callback.onHttpError(statusCode);
					break;
			}
		} catch (IOException e) {
			this.owner.callback.onFailure();
		}
	}

	/**
	 * An aborted request reports nothing to the callback, so the activity gets no finish signal
	 * from this path.
	 */
	@Override
	public final void onAborted() {
	}

	@Override
	public final void onError() {
		this.owner.callback.onFailure();
	}
}
