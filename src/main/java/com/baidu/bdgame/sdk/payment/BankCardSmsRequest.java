/*
 * Asks the server to send, or resend, the SMS code for a card binding identified by its bank order
 * serial. create and createResend differ only in command id. The reply body is ignored and the
 * result type is Void.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardSmsRequest extends ApiRequest<Void> {

    private PaymentSession<?> payment;

    /**
     * Must be non-null by the time buildJson runs, because its bank order serial is read there.
     */
    private BindCardResult bindResult;
    private String accessToken;

    private BankCardSmsRequest(final Context context) {
        super(context, ApiConstants.PAY_URL, RequestContext.newInstance());
    }

    public static BankCardSmsRequest create(final Context context, final PaymentSession<?> payment,
            final BindCardResult bindResult, final String accessToken) {
        final BankCardSmsRequest request = new BankCardSmsRequest(context);
        request.setCommandId((short) 363);
        request.setRequestType(2);
        request.payment = payment;
        request.accessToken = accessToken;
        request.bindResult = bindResult;
        return request;
    }

    public static BankCardSmsRequest createResend(final Context context, final PaymentSession<?> payment,
            final BindCardResult bindResult, final String accessToken) {
        final BankCardSmsRequest request = new BankCardSmsRequest(context);
        request.setCommandId((short) 382);
        request.setRequestType(2);
        request.payment = payment;
        request.accessToken = accessToken;
        request.bindResult = bindResult;
        return request;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno, final ResultWrapper<String, Void> dst,
            final JSONObject json) {
        // Reads neither errno nor json and never sets dst, so this reply carries no data.
        return true;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {
        final JSONObject requestJson = new JSONObject();

        requestJson.put("AccessToken", this.accessToken);
        requestJson.put("BankOrderSerial", this.bindResult.getBankOrderSerial());
        // PayID is read from the session at build time, not copied when the request is created.
        requestJson.put("PayID", this.payment.getPayId());
        return requestJson;
    }

    @Override
    protected String getBaseUrl() {
        return TextUtils.isEmpty(ApiConstants.PAY_URL) ? super.getBaseUrl() : ApiConstants.PAY_URL;
    }
}
