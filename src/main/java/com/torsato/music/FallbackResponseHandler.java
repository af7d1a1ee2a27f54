/*
 * Turns the outcome of a search request into SearchCallback calls for a BaiduSearch task, reading
 * the parser stored in task.searchResult. Every path except a non-200 status clears searchResult
 * afterwards.
 */
package com.torsato.music;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class FallbackResponseHandler extends HttpResponseHandler {
  final BaiduSearch task;
  FallbackResponseHandler(BaiduSearch task){
    this.task = task;
  }
  @Override
  public final void onResponse(int statusCode, Header[] rspHeader, byte[] rspBody){
    if (statusCode != HttpStatus.SC_OK) {
      // failed to fetch search page
      task.callback.onHttpError(statusCode);
    } else if (!task.searchResult.isParsed()) {
      // failed to parse song list
      if (task.searchResult.getError() != null) {
        // An error recorded by the parser means failure; otherwise the page is reported as having
        // no results.
        task.callback.onFailure();
      } else {
        task.callback.onEmpty();
      }
      task.searchResult=null;
    } else {
      // search succeeded
      task.callback.onResults(task.searchResult.getSongs());
      task.searchResult=null;
      task.callback.onComplete();
    }
  }
  @Override
  public final void onError(){
    task.searchResult=null;
    task.callback.onFailure();
  }
  @Override
  public final void onAborted(){
    task.searchResult=null;
  }
}
