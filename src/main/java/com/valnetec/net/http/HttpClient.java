/*
 * Posts a byte body to an HTTP or HTTPS address and reports the outcome through an UploadCallback.
 * send checks the address on the caller's thread, so a bad URL fails at once with an exception and
 * never reaches the callback. The network work and the callback are then handed to TaskExecutor.
 * post opens a fresh connection for each call, streams the body with a fixed length, and turns any
 * status outside 2xx into null. send treats that null the same as an IOException and calls
 * onFailure. The class holds only static constants, so calls share nothing but the executor.
 */
package com.valnetec.net.http;

import com.valnetec.analyse.CacheReader;
import com.valnetec.analyse.Logger;
import com.valnetec.analyse.TaskExecutor;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Sends requests on the analytics thread, one at a time.
 */
public final class HttpClient {
    /**
     * Single shared instance; the private constructor leaves getInstance as the only way to obtain
     * one.
     */
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * In milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT_MS = 15000;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the URL at once and throws MalformedURLException for a null, malformed or non-HTTP
     * one. The POST itself runs later on the analytics thread, and so does the callback: a 2xx
     * answer calls onSuccess with the answer's body, anything else onFailure.
     */
    public void send(final HttpRequest request, final UploadCallback callback) throws MalformedURLException {
        final URL url = new URL(request.url);
        // URL also accepts schemes such as file or ftp, whose connections are not
        // HttpURLConnection and would break the cast in post, so they are rejected here before any
        // task is queued.
        if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
            throw new MalformedURLException("not an http URL: " + request.url);
        }
        // Only the checked url is captured now; request.body is read when the task runs, not when
        // send is called.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = post(url, request.body);
                } catch (IOException e) {
                    Logger.e("post to " + url + " failed: " + e.getMessage());
                    answer = null;
                }
                if (answer == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(answer);
                }
            }
        });
    }

    /**
     * Returns the answer's body for a 2xx status, else null.
     */
    private static String post(URL url, byte[] body) throws IOException {
        // A new connection for each call; the finally block disconnects it whether the post
        // succeeds, gets a bad status or throws.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Fixed-length streaming sends a Content-Length equal to the body size instead of
            // buffering the body; the single write below must match that length.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            // Closing the stream finishes the request body; getResponseCode then waits for the
            // answer.
            out.close();
            int status = connection.getResponseCode();
            // Only 200 through 299 count as success; for example, a 204 still reaches the body
            // read, while a 304 or 500 returns null.
            if (status < 200 || status > 299) {
                Logger.d("post to " + url + " answered " + status);
                return null;
            }
            // The body is always decoded as UTF-8, whatever charset the answer declares.
            return new String(CacheReader.readAll(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
