package com.torsato.music;

import org.apache.http.Header;

/**
 * Gets the raw body on the worker thread, before HttpResponseHandler runs on the main thread.
 */
public abstract class TextResponseHandler {
    /**
     * called on the worker thread once a response was read
     */
    public void onResponse(int statusCode, Header[] headers, byte[] body) {}
}
