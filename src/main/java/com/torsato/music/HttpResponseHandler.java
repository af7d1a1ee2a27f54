package com.torsato.music;

import org.apache.http.Header;

/**
 * All methods are no-ops; subclasses override only what they need. They are called on the main
 * thread from onPostExecute.
 */
public abstract class HttpResponseHandler {
    /**
     * this is called when a response was received
     */
    public void onResponse(int statusCode, Header[] headers, byte[] body) {}

    /**
     * this is called only on abort
     */
    public void onAborted() {}

    /**
     * this is called when the request failed with an exception
     */
    public void onError() {}
}
