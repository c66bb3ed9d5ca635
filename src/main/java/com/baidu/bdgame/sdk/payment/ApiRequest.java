/*
 * Wraps the subclass's Content in an envelope of CommandID and RequestType, posts it as UTF-8 JSON
 * over HttpURLConnection, and turns the reply into a ResultWrapper. A subclass sets the type and
 * the command id before execute runs. buildJson and parseResponse both receive the RequestContext
 * the request was made with. A failure while building the envelope, sending it or reading the
 * reply ends as a message in the wrapper.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the pay server. A subclass builds the Content of the envelope and parses the reply;
 * execute() sends it.
 */
public abstract class ApiRequest<T> {

    /**
     * Used for the connect timeout and for the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final RequestContext rctx;
    /**
     * Both stay 0 unless a subclass sets them, and they are sent as they are in every envelope.
     */
    private int requestType;
    private short commandId;

    /**
     * The context is not needed to send a request.
     */
    protected ApiRequest(final Context context, final String url, final RequestContext rctx) {
        this.url = url;
        this.rctx = rctx;
    }

    protected void setRequestType(final int requestType) {
        this.requestType = requestType;
    }

    protected void setCommandId(final short commandId) {
        this.commandId = commandId;
    }

    /**
     * @return the url this request was made with.
     */
    protected String getBaseUrl() {
        return this.url;
    }

    /**
     * Message texts a subclass can put into dst.message when the reply lacks a field or has one it
     * cannot use.
     */
    protected String missingFieldError(final String field) {
        return "missing field: " + field;
    }

    protected String invalidFieldError(final String field) {
        return "invalid field: " + field;
    }

    /**
     * Fills dst from a reply with the given errno; false when the reply is rejected.
     */
    protected abstract boolean parseResponse(RequestContext rctx, int errno, ResultWrapper<String, T> dst,
            JSONObject json);

    /**
     * @return the Content of the request envelope.
     */
    protected abstract JSONObject buildJson(RequestContext rctx) throws JSONException;

    /**
     * Posts the request to getBaseUrl() and parses the reply. Blocks, so call it off the main thread.
     * A reply that can't be had or read, or a non-zero errno that parseResponse does not explain,
     * leaves the result unset and the message saying why.
     */
    public ResultWrapper<String, T> execute() {
        final ResultWrapper<String, T> dst = new ResultWrapper<String, T>();
        final String body;
        try {
            final JSONObject envelope = new JSONObject();
            envelope.put("CommandID", this.commandId);
            envelope.put("RequestType", this.requestType);
            // buildJson runs on every execute, so a second execute builds the Content and sends it
            // again.
            envelope.put("Content", buildJson(this.rctx));
            body = envelope.toString();
        } catch (final JSONException e) {
            dst.message = "request not built: " + e.getMessage();
            return dst;
        }
        final JSONObject reply;
        final int errno;
        try {
            // post returns the whole body. A status outside 2xx has already become an IOException
            // there, and a body that is not a JSON object raises a JSONException.
            reply = new JSONObject(post(body));
            // getInt throws when errno is absent or can't be read as an int, so such a reply is
            // reported as unreadable and never as a success.
            errno = reply.getInt("errno");
        } catch (final IOException e) {
            dst.message = "no reply: " + e;
            return dst;
        } catch (final JSONException e) {
            dst.message = "unreadable reply: " + e.getMessage();
            return dst;
        }
        // parseResponse is called for every errno, including non-zero ones, so a subclass can put
        // the server's own reason into dst.message.
        parseResponse(this.rctx, errno, dst, reply);
        // A non-zero errno always ends with a message: the subclass's if it set one, otherwise a
        // generic one, so errno 5 gives "declined: errno 5".
        if (errno != 0 && dst.message == null) {
            dst.message = "declined: errno " + errno;
        }
        return dst;
    }

    private String post(final String body) throws IOException {
        final HttpURLConnection conn = (HttpURLConnection) new URL(getBaseUrl()).openConnection();
        try {
            // The body is encoded before connecting so that its exact byte count can go into
            // fixed-length streaming mode.
            final byte[] bytes = body.getBytes("UTF-8");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setDoOutput(true);
            // Fixed-length mode sends a Content-Length header and streams the body instead of
            // buffering it inside the connection.
            conn.setFixedLengthStreamingMode(bytes.length);
            final OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            final int status = conn.getResponseCode();
            // A status such as 404 or 500 becomes an IOException, which execute reports as "no
            // reply".
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status);
            }
            final InputStream in = conn.getInputStream();
            try {
                final ByteArrayOutputStream buf = new ByteArrayOutputStream();
                final byte[] chunk = new byte[4096];
                // Reads in 4 KB chunks until the end of the stream, so a reply of any size is
                // collected.
                for (int n; (n = in.read(chunk)) != -1;) {
                    buf.write(chunk, 0, n);
                }
                // The reply is decoded as UTF-8 whatever charset the server names.
                return buf.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs even when writing or reading failed.
            conn.disconnect();
        }
    }
}
