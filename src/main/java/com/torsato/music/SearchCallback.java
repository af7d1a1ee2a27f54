package com.torsato.music;

import java.util.List;

public class SearchCallback {
	// these callback methods are called when the primary search finishes or
	// fails. The purpose of having this class is to prevent having to
	// implement/override all methods when a listener only needs one or two of
	// them.

	// called when an HTTP error occurred.
	public void onHttpError(int statusCode) {
	};

	// called when the result was empty.
	public void onEmpty() {
	};

	// called when the search finished normally and resulted in something.
	public void onResults(List<SongInfo> results) {
	};

	// called after the results have been delivered.
	public void onComplete() {
	};

	// called when the search failed or its results could not be parsed.
	public void onFailure() {
	};
}
