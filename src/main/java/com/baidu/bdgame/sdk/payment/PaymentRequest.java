/*
 * The base of requests about one payment. It fixes the url to ApiConstants.PAY_URL as it stands at
 * construction, gives each request a fresh RequestContext, and supplies the common start of the
 * Content. A subclass can extend the object returned by super.buildJson with its own keys.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request about one payment, sent to ApiConstants.PAY_URL. Its Content starts with PayID (when
 * there is a session) and PayType (once set).
 */
public abstract class PaymentRequest<T> extends ApiRequest<T> {

    private final PaymentSession<?> payment;
    /**
     * Tracks whether setPayType ran, so a pay type of 0 that was set is still sent, while an unset
     * one is left out.
     */
    private boolean hasPayType;
    private int payType;

    /**
     * The config is not needed to send a request.
     */
    protected PaymentRequest(final Context context, final PaymentSession<?> payment, final RequestConfig config) {
        // PAY_URL is read once here, so changing it later does not move a request that already
        // exists.
        super(context, ApiConstants.PAY_URL, RequestContext.newInstance());
        this.payment = payment;
    }

    protected void setPayType(final int payType) {
        this.payType = payType;
        this.hasPayType = true;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {
        final JSONObject ret = new JSONObject();
        if (this.payment != null) {
            ret.put("PayID", this.payment.getPayId());
        }
        if (this.hasPayType) {
            ret.put("PayType", this.payType);
        }
        return ret;
    }
}
