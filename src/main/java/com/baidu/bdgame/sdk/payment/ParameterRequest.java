/*
 * Requests a cash order for pay type 5 and returns its serial together with the Parameter string
 * in a ParameterResult. There is no buildJson override, so the parent's request JSON is sent
 * unchanged.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class ParameterRequest extends PaymentRequest<ParameterResult> {

    private ParameterRequest(final Context context, final PaymentSession<?> payment, final RequestConfig config) {
        super(context, payment, config);
    }

    public static ParameterRequest create(final Context context, final PaymentSession<?> payment,
            final RequestConfig config) {
        final ParameterRequest request = new ParameterRequest(context, payment, config);
        request.setCommandId((short) 367);
        request.setRequestType(2);
        request.setPayType(5);
        return request;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno,
            final ResultWrapper<String, ParameterResult> dst, final JSONObject json) {

        boolean validate = true;

        if (errno == 0) {

            final String cashOrderSerial = JsonUtils.optString(json, "CashOrderSerial");

            // CashOrderSerial is checked before Parameter, and only the first missing one is
            // named. The result is set only when both are present. A non-zero errno returns true
            // with no result.
            if (TextUtils.isEmpty(cashOrderSerial)) {
                validate = false;
                dst.message = missingFieldError("CashOrderSerial");
            } else {
                final String parameter = JsonUtils.optString(json, "Parameter");

                if (TextUtils.isEmpty(parameter)) {
                    validate = false;
                    dst.message = missingFieldError("Parameter");
                } else {
                    final ParameterResult result = new ParameterResult();
                    result.setCashOrderSerial(cashOrderSerial);
                    result.setParameter(parameter);
                    dst.result = result;
                }
            }
        }

        return validate;
    }
}
