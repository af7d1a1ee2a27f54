/*
 * Turns the task's main-thread result for a song fetch into SongFetcher callbacks, reading what
 * the parser stored for the same response and calling SongFetcher.finish where the branch requires
 * it.
 */
package com.torsato.music;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class SongFetchCallback extends HttpResponseHandler {
    final SongFetcher owner;

    SongFetchCallback(final SongFetcher fetcher) {
        owner = fetcher;
    }

    @Override
    public final void onResponse(final int code, final Header[] headers, final byte[] body) {
        if (code != HttpStatus.SC_OK) {
            owner.callback.onHttpError(code);
            return;
        }
        // The parser must already hold this response's result; a JSON parse failure leaves error
        // null and is reported as empty, and only a decode IOException is reported as a failure.
        if (!owner.parser.isSuccess()) {
            if (owner.parser.getError() != null) {
                owner.callback.onFailure();
            } else {
                owner.callback.onEmpty();
            }
            SongFetcher.finish(owner);
            return;
        }
        owner.callback.onResults(owner.parser.getSongs());
        // On success, results are delivered first, then finish runs, then onComplete.
        SongFetcher.finish(owner);
        owner.callback.onComplete();
    }

    @Override
    public final void onError() {
        SongFetcher.finish(owner);
        owner.callback.onFailure();
    }

    @Override
    public final void onAborted() {
        SongFetcher.finish(owner);
    }

}
