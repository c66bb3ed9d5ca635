/*
 * Holds one address and body for HttpClient.send, each set once at construction.
 */
package com.valnetec.net.http;

/**
 * One POST: the address and the bytes to send.
 */
public class HttpRequest {
    final String url;
    final byte[] body;

    public HttpRequest(String url, byte[] body) {
        this.url = url;
        this.body = body;
    }
}
