/*
 * Holds one HTTP call for HttpRequestTask to build into a real request: verb, URL, header map and,
 * optionally, a content type plus body bytes.
 */
package com.torsato.music;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public final class HttpRequest {
    private HttpMethod verb;
    private Map<String, String> headers = null;
    private List<Cookie> cookies = null;
    private String url;
    private boolean hasBody = false;
    private byte[] body = null;
    private String contentType;
    
    public HttpRequest(final HttpMethod v, final String u, Map<String,String> hdrs) {
        verb = v;
        url = u;
        // The header map is kept by reference, so later edits to it are seen when the task reads
        // it.
        headers = hdrs;
        cookies = null;
        hasBody = false;
    }
    
    /**
     * The body is kept only when both the content type and the bytes are non-null; if either is
     * null, hasBody is false and both fields stay null.
     */
    public HttpRequest(final HttpMethod v, final String u, Map<String,String> hdrs, final String ct, final byte[] bd) {
        verb = v;
        url = u;
        headers = hdrs;
        cookies = null;
        if (ct != null && bd != null) {
            contentType = ct;
            body = bd;
            hasBody = true;
        } else {
            hasBody = false;
        }
       
    }

    public final HttpMethod getVerb() {
        return verb;
    }

    public final boolean hasBody() {
        return hasBody;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final List<Cookie> getCookies() {
        return cookies;
    }

    public final String getUrl() {
        return url;
    }

    public final String getContentType() {
        return contentType;
    }

    public final byte[] getBody() {
        return body;
    }
    
}
