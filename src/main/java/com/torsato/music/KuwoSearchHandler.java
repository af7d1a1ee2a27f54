/*
 * Turns a finished search request into SearchCallback events, reading what KuwoResultHandler
 * recorded on the searcher's current parser. It clears searcher.parser after every completed,
 * aborted or failed request.
 */
package com.torsato.music;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class KuwoSearchHandler extends HttpResponseHandler {

	final KuwoSearcher searcher;

	KuwoSearchHandler(KuwoSearcher s) {
		super();
		searcher = s;
	}

	// callback method that handles server response
	@Override
	public final void onResponse(int statusCode, Header[] headers, byte[] rawBody) {
		if (statusCode != HttpStatus.SC_OK) {
			searcher.callback.onHttpError(statusCode);
		} else {
			// An unparsed result with no stored error reports onEmpty; a parse that succeeded with
			// zero rows goes to onResults with an empty list instead.
			if (!searcher.parser.isParsed()) {
				if (searcher.parser.getError() != null) {
					searcher.callback.onFailure();
				} else {
					searcher.callback.onEmpty();
				}
				searcher.parser = null;
			} else {
				searcher.callback.onResults(searcher.parser.getResults());
				searcher.parser = null;
				searcher.callback.onComplete();
			}
		}
	}

	@Override
	public final void onAborted() {
		searcher.parser = null;
	}

	@Override
	public final void onError() {
		searcher.parser = null;
		searcher.callback.onFailure();
	}

}
