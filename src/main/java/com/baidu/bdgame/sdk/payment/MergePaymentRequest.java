/*
 * Creates a merged-payment cash order and returns its serial in a MergePaymentResult. create
 * passes a null session to the parent, so nothing session-specific is supplied by this class.
 * buildJson adds two fixed fields to the parent's JSON.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MergePaymentRequest extends PaymentRequest<MergePaymentResult> {

    private MergePaymentRequest(final Context context, final PaymentSession<?> payment, final RequestConfig config) {
        super(context, payment, config);
    }

    public static MergePaymentRequest create(final Context context, final RequestConfig config) {

        // Passes null as the session and sets pay type 0.
        final MergePaymentRequest request = new MergePaymentRequest(context, null, config);
        request.setCommandId((short) 369);
        request.setRequestType(2);
        request.setPayType(0);
        return request;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno,
            final ResultWrapper<String, MergePaymentResult> dst, final JSONObject json) {

        boolean validate = true;

        if (errno == 0) {

            final String cashOrderSerial = JsonUtils.optString(json, "CashOrderSerial");
            // An empty serial fails with a missing-field message. A non-zero errno returns true
            // with no result.
            if (TextUtils.isEmpty(cashOrderSerial)) {
                validate = false;
                dst.message = missingFieldError("CashOrderSerial");
            } else {
                final MergePaymentResult result = new MergePaymentResult();
                result.setCashOrderSerial(cashOrderSerial);
                dst.result = result;
            }
        }

        return validate;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {
        final JSONObject requestJson = super.buildJson(rctx);
        // These are constants: MergePayment is always an empty string and CpRate is always the
        // string "0".
        requestJson.put("MergePayment", "");
        requestJson.put("CpRate", "0");
        return requestJson;
    }
}
