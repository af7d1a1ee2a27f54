/*
 * Ends a search once the song list request returns. On HTTP 200 it reads the outcome from the
 * owner's songParser. It reports the songs and then onComplete, or onFailure or onEmpty when
 * parsing did not succeed. Abort, error and both 200 outcomes clear songParser.
 */
package com.torsato.music;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class AudioUrlResponseHandler extends HttpResponseHandler {

	final VkSongSearcher owner;

	AudioUrlResponseHandler(final VkSongSearcher owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(int statusCode, Header[] headers, byte[] responseBody) {
		switch (statusCode) {
			case HttpStatus.SC_OK:
				if (!this.owner.songParser.isSuccess()) {
					// VkSongListResponse sets an error only when the body can't be decoded; no
					// error and no success means the JSON could not be parsed.
					if (this.owner.songParser.getError() != null) {
						this.owner.callback.onFailure();
					} else {
						this.owner.callback.onEmpty();
					}
					this.owner.songParser = null;
				} else {
					this.owner.callback.onResults(this.owner.songParser.getSongs());
					this.owner.callback.onComplete();
					this.owner.songParser = null;
				}
				break;

			default:
				this.owner.callback.onHttpError(statusCode);
		}
	}

	@Override
	public final void onAborted() {
		this.owner.songParser = null;
	}

	@Override
	public final void onError() {
		this.owner.songParser = null;
		this.owner.callback.onFailure();
	}
}
