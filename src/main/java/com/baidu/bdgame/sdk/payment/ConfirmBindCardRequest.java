/*
 * Submits the SMS validation code that completes a card binding. It adds the access token, both
 * serials from a BindCardResult and the code to the parent's JSON. create sets pay type 0.
 * createQuick uses another command id and leaves the pay type alone. The reply carries no payload.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBindCardRequest extends PaymentRequest<Void> {

    /**
     * Must be non-null when buildJson runs, because both of its serials are read there.
     */
    private BindCardResult bindResult;
    private String validateCode;
    private String accessToken;

    private ConfirmBindCardRequest(final Context context, final PaymentSession<?> payment,
            final RequestConfig config) {
        super(context, payment, config);
    }

    public static ConfirmBindCardRequest create(final Context context, final PaymentSession<?> payment,
            final RequestConfig config, final BindCardResult bindResult, final String accessToken,
            final String validateCode) {

        final ConfirmBindCardRequest request = new ConfirmBindCardRequest(context, payment, config);
        request.setCommandId((short) 360);
        request.setRequestType(2);
        request.validateCode = validateCode;
        request.accessToken = accessToken;
        request.bindResult = bindResult;
        request.setPayType(0);

        return request;
    }

    /**
     * Same fields as create, but no setPayType call, so the parent's starting pay type stays.
     */
    public static ConfirmBindCardRequest createQuick(final Context context, final PaymentSession<?> payment,
            final RequestConfig config, final BindCardResult bindResult, final String accessToken,
            final String validateCode) {

        final ConfirmBindCardRequest request = new ConfirmBindCardRequest(context, payment, config);
        request.setCommandId((short) 381);
        request.setRequestType(2);
        request.validateCode = validateCode;
        request.accessToken = accessToken;
        request.bindResult = bindResult;

        return request;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno, final ResultWrapper<String, Void> dst,
            final JSONObject json) {

        if (errno == 0) {
            // Since the result type is Void, the "ok" message is the only mark of success. The
            // method returns true either way.
            dst.message = "ok";
        }
        return true;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {
        final JSONObject requestJson = super.buildJson(rctx);
        requestJson.put("AccessToken", this.accessToken);
        requestJson.put("BankOrderSerial", this.bindResult.getBankOrderSerial());
        requestJson.put("CashOrderSerial", this.bindResult.getCashOrderSerial());
        requestJson.put("ValidateCode", this.validateCode);
        return requestJson;
    }
}
