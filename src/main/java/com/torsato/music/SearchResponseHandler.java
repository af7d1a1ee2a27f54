/*
 * Reports the outcome of a SogouSearcher request to its SearchCallback by inspecting the
 * SongListParser in searcher.searchResult. Results are delivered before onComplete. searchResult
 * is cleared on every path except a non-200 status.
 */
package com.torsato.music;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class SearchResponseHandler extends HttpResponseHandler {

  final SogouSearcher searcher;
  SearchResponseHandler(SogouSearcher searcher){
    this.searcher = searcher;
  }

  @Override
  public final void onResponse(int statusCode, Header[] rspHeader, byte[] rspBody) {
    if (statusCode != HttpStatus.SC_OK) {
      // failed to fetch search page
      searcher.callback.onHttpError(statusCode);
    } else if (!searcher.searchResult.isParsed()) {
      // failed to parse song list
      if (searcher.searchResult.getError() != null) {
        searcher.callback.onFailure();
      } else {
        // A parse that failed without recording an error is reported as an empty result, not as a
        // failure.
        searcher.callback.onEmpty();
      }
      searcher.searchResult = null;
    } else {
      // search succeeded
      searcher.callback.onResults(searcher.searchResult.getSongs());
      searcher.searchResult = null;
      searcher.callback.onComplete();
    }
  }

  @Override
  public final void onAborted() {
    // An aborted request clears the parser without notifying the callback.
    searcher.searchResult = null;    
  }

  @Override
  public final void onError() {
    searcher.searchResult = null;
    searcher.callback.onFailure();
  }
}
