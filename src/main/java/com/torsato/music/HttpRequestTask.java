/*
 * Runs one HttpRequest with Apache HttpClient inside an AsyncTask. doInBackground maps the verb to
 * a request object, applies timeouts, headers, cookies and a body, executes it, and buffers the
 * whole response into a ResponseState. The optional TextResponseHandler gets the buffered bytes on
 * the worker thread before the state is returned. onPostExecute then hands the same state to the
 * HttpResponseHandler on the main thread. The request field carries the live request between these
 * phases so that each phase can check for an abort, and only the first parameter is ever used.
 */
package com.torsato.music;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs one HttpRequest off the main thread. The state's outcome: 0 means the body was read, 6
 * means aborted, 4 means no entity, and values just above Integer.MIN_VALUE mean a failure with
 * error set.
 */
public final class HttpRequestTask extends AsyncTask<HttpRequest, Void, ResponseState> {
    /**
     * handle callback on main thread
     */
    @Override
    protected final void onPostExecute(final ResponseState state) {
        super.onPostExecute(state);

        // With no callback, the finished state is simply dropped.
        if (callback != null) {
            // Any failure with an error has failed set, so it goes to onError.
            if (state.outcome != 0 && state.failed) {
                callback.onError();
            }

            else {
                // Outcome 4 (no entity) reaches default, so the handler hears nothing for it.
                switch (state.outcome) {
                    case 0: {
                        // content is created on every path in doInBackground, so toByteArray is
                        // safe to call here.
                        callback.onResponse(state.statusCode, state.headers,
                                state.content.toByteArray());
                        break;
                    }
                    case 6: {
                        callback.onAborted();
                        break;
                    }
                    default:
                        break;
                }

                // no longer needed after this request
                callback = null;
                // Both handlers are cleared together, so this task holds no reference to them once
                // dispatch is done.
                responseCallback = null;
            }
        } // if callback
    }

    private HttpResponseHandler callback = null;
    /**
     * Each task has its own client; its cookie store is refilled from the request and read back
     * into the state after execution.
     */
    private final DefaultHttpClient client = new DefaultHttpClient();

    /**
     * Unlike callback, this handler runs on the worker thread inside doInBackground.
     */
    private TextResponseHandler responseCallback = null;

    public HttpRequestTask(final HttpResponseHandler c) {
        callback = c;
        responseCallback = null;
    }

    public HttpRequestTask(final HttpResponseHandler c, final TextResponseHandler t) {
        callback = c;
        responseCallback = t;
    }

    /**
     * Turns buffered bytes into text: if any header named Content-Encoding has the value gzip
     * (both compared without case), the bytes are gunzipped first; otherwise they are decoded
     * directly as UTF-8, and a null header array counts as not compressed.
     */
    public static String decodeBody(final Header[] headers, final byte[] body) throws IOException {
        boolean isGzipEncoded = false;

        if (headers != null) {
            for (int i = 0; i < headers.length; ++i) {
                if (headers[i].getName().equalsIgnoreCase("Content-Encoding")
                        && headers[i].getValue().equalsIgnoreCase("gzip")) {
                    isGzipEncoded = true;
                    break;
                }
            }
        }

        if (isGzipEncoded) {
            final GZIPInputStream gzips = new GZIPInputStream(new ByteArrayInputStream(body));
            final ByteArrayOutputStream out = new ByteArrayOutputStream(10240);
            final byte[] buffer = new byte[4096];

            while (gzips.available() > 0) {
                final int read = gzips.read(buffer);
                if (read <= 0) {
                    break;
                } else {
                    out.write(buffer, 0, read);
                }
            }

            return out.toString("UTF8");
        } else {
            return new String(body, "UTF8");
        }
    }

    @Override
    protected final ResponseState doInBackground(final HttpRequest... params) {
        // Each later phase runs only while outcome is still 0, so the first failure skips every
        // step after it.
        final ResponseState state = new ResponseState(params[0]);
        // The verb picks the concrete request class; the field is reused later for the body cast
        // and the abort checks.
        switch (params[0].getVerb()) {
            case HTTP_GET:
                request = new HttpGet(params[0].getUrl());
                break;
            case HTTP_POST:
                request = new HttpPost(params[0].getUrl());
                break;
            case HTTP_PUT:
                request = new HttpPut(params[0].getUrl());
                break;
            case HTTP_DELETE:
                request = new HttpDelete(params[0].getUrl());
                break;
            default:
                throw new RuntimeException("invalid http verb passed");
        }

        final HttpParams request_params = new BasicHttpParams();
        // Both the connect timeout and the socket read timeout are 20000 ms; a timeout surfaces as
        // an IOException below and becomes a failure unless the request was aborted.
        HttpConnectionParams.setConnectionTimeout(request_params, 20000); // 20 sec connect timeout

        HttpConnectionParams.setSoTimeout(request_params, 20000); // 20 sec op timeout

        request.setParams(request_params); // set timeout
        // This must follow setParams, because it writes into the params object just installed; it
        // turns off the Expect: 100-continue handshake so a body is sent without waiting.
        request.getParams().setBooleanParameter("http.protocol.expect-continue", false);

        // set request headers if any
        if (params[0].getHeaders() != null) {
            final Set<Entry<String, String>> set = params[0].getHeaders().entrySet();
            final Iterator<Entry<String, String>> iter = set.iterator();
            Entry<String, String> header_entry = null;

            while (iter.hasNext()) {
                header_entry = iter.next();
                // setHeader replaces any earlier header of the same name, so each map key yields
                // exactly one header.
                request.setHeader(header_entry.getKey(), header_entry.getValue());
            }
        }

        // if we have cookies, send them
        if (params[0].getCookies() != null) {
            // The store is emptied first, so only the cookies listed in the request are sent.
            request.getParams().setParameter("http.protocol.cookie-policy", "netscape");
            client.getCookieStore().clear();
            for (int i = 0; i < params[0].getCookies().size(); ++i) {
                client.getCookieStore().addCookie(params[0].getCookies().get(i));
            }
        }

        // if the request has a body, add it
        if (params[0].hasBody()) {
            // Only POST and PUT can carry a body; a GET or DELETE with a body throws here, before
            // any network call.
            request.setHeader("Content-type", params[0].getContentType());

            switch (params[0].getVerb()) {
                case HTTP_POST: {
                    ((HttpPost) request).setEntity(new ByteArrayEntity(params[0]
                            .getBody()));
                    break;
                }
                case HTTP_PUT: {
                    ((HttpPut) request).setEntity(new ByteArrayEntity(params[0]
                            .getBody()));
                    break;
                }
                default:
                    throw new RuntimeException("invalid http verb to add data to");
            }
        }

        HttpResponse response = null;

        try {
            // Each exception type maps to its own code just above Integer.MIN_VALUE, while an
            // IOException on an aborted request becomes 6 with no error.
            response = client.execute(request);
        } catch (final ClientProtocolException ex) {
            state.error = ex;
            state.outcome = Integer.MIN_VALUE + 1;
        } catch (final IOException ex) {
            // An abort from another thread makes the blocked call throw; isAborted separates that
            // from a real network failure.
            if (request.isAborted()) {
                state.outcome = 6;
            } else {
                state.error = ex;
                state.outcome = Integer.MIN_VALUE + 2;
            }
        } catch (final IllegalStateException ex) {
            state.error = ex;
            state.outcome = Integer.MIN_VALUE + 7;
        }

        if (state.outcome == 0) {
            // Reached only when execute returned, so response is non-null here.
            state.statusCode = response.getStatusLine().getStatusCode(); // get http status code
            state.reasonPhrase = response.getStatusLine().getReasonPhrase();

            state.headers = response.getAllHeaders();
            // The store holds both the cookies that were sent and any the client collected from
            // the response.
            state.cookies = client.getCookieStore().getCookies();
        }

        InputStream isr = null;

        if (state.outcome == 0) {
            try {
                final HttpEntity entity = response.getEntity();

                // A response with no entity gets outcome 4 and no error, so it is neither a
                // failure nor a body.
                if (entity != null) {
                    isr = entity.getContent();
                } else {
                    state.error = null;
                    state.outcome = 4;
                }
            } catch (final IllegalStateException ex) {
                state.error = ex;
                state.outcome = Integer.MIN_VALUE + 3;
            } catch (final IOException ex) {
                if (request.isAborted()) {
                    state.outcome = 6;
                } else {
                    state.error = ex;
                    state.outcome = Integer.MIN_VALUE + 3;
                }
            }
        }

        // Created on every path, so the text handler and onPostExecute can call toByteArray
        // without a null check.
        state.content = new ByteArrayOutputStream(1024);

        int read = 0;
        final byte[] buffer = new byte[1024];
        if (state.outcome == 0) {
            try {
                while (true) {
                    // Reads until -1 in chunks of up to 1024 bytes; a 2500-byte body arrives as,
                    // for example, 1024, 1024 and 452, then -1.
                    read = isr.read(buffer);
                    if (read == -1) {
                        break;
                    } else {
                        state.content.write(buffer, 0, read);
                    }
                }
            }
            catch (final IOException ex) {
                if (request.isAborted()) {
                    state.outcome = 6;
                } else {
                    state.error = ex;
                    state.outcome = Integer.MIN_VALUE + 5;
                }
            }
        }

        // An abort noticed after the last network call still overrides a success, so that request
        // reaches neither onResponse nor the text handler.
        if (state.outcome != 6 && request.isAborted()) {
            state.outcome = 6;
        }

        // free allocated resources
        client.getConnectionManager().shutdown();

        // Only an error sets failed, which routes the result to onError.
        if (state.error != null) {
            state.failed = true;
        }

        // if the raw response handler is specified, go with it too
        if (state.outcome == 0 && responseCallback != null) {
            // This runs before the state is returned, so its work is done before onPostExecute
            // dispatches to callback.
            responseCallback
                    .onResponse(state.statusCode, state.headers,
                            state.content.toByteArray());
        }

        return state;
    }

    /**
     * Holds the live request built in doInBackground, for the body cast and the abort checks.
     */
    private HttpRequestBase request = null;

}
