/*
 * Requests a cash order for pay type 6 and returns its serial with the JumpURL value in a
 * JumpUrlResult. There is no buildJson override, so the parent builds the request body.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class PayJumpRequest extends PaymentRequest<JumpUrlResult> {

    private PayJumpRequest(final Context context, final PaymentSession<?> payment, final RequestConfig config) {
        super(context, payment, config);
    }

    public static PayJumpRequest create(final Context context, final PaymentSession<?> payment,
            final RequestConfig config) {
        final PayJumpRequest request = new PayJumpRequest(context, payment, config);
        request.setCommandId((short) 355);
        request.setRequestType(2);
        request.setPayType(6);
        return request;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno, final ResultWrapper<String, JumpUrlResult> dst,
            final JSONObject json) {

        boolean validate = true;

        if (errno == 0) {

            final String cashOrderSerial = JsonUtils.optString(json, "CashOrderSerial");

            // CashOrderSerial is checked before JumpURL, and the first empty one is the only field
            // named in the message. The result is set only when both are present. A non-zero errno
            // returns true with no result.
            if (TextUtils.isEmpty(cashOrderSerial)) {
                validate = false;
                dst.message = missingFieldError("CashOrderSerial");
            } else {
                final String jumpUrl = JsonUtils.optString(json, "JumpURL");

                if (TextUtils.isEmpty(jumpUrl)) {
                    validate = false;
                    dst.message = missingFieldError("JumpURL");
                } else {
                    final JumpUrlResult result = new JumpUrlResult();
                    result.setCashOrderSerial(cashOrderSerial);
                    result.setJumpUrl(jumpUrl);
                    dst.result = result;
                }
            }
        }

        return validate;
    }
}
