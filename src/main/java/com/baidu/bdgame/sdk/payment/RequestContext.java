/*
 * Made only through newInstance, because the constructor is private; PaymentRequest makes one per
 * request.
 */
package com.baidu.bdgame.sdk.payment;

/**
 * Per-request state handed to buildJson and parseResponse; it holds nothing yet.
 */
public final class RequestContext {

    private RequestContext() {
    }

    public static RequestContext newInstance() {
        return new RequestContext();
    }
}
