/*
 * Pays with a card number and card password through the bank chosen in the session's BankInfo, and
 * returns the cash order serial. create takes the bank id from the payment data and sets pay type
 * 2. setCardNo and setCardPwd must be called before the JSON is built, because buildJson sends
 * whatever those fields hold at that moment.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardPayRequest extends PaymentRequest<CashOrderResult> {

    private String bankId;
    private String cardNo;
    private String cardPwd;

    private BankCardPayRequest(final Context context, final PaymentSession<?> payment, final RequestConfig config) {
        super(context, payment, config);
    }

    public static BankCardPayRequest create(final Context context, final PaymentSession<BankInfo> payment,
            final RequestConfig config) {

        final BankCardPayRequest request = new BankCardPayRequest(context, payment, config);
        request.setCommandId((short) 362);
        request.setRequestType(2);
        // Read once at creation. getPayData must return non-null here or the call throws.
        request.bankId = payment.getPayData().getBankId();
        request.setPayType(2);
        return request;
    }

    public void setCardNo(final String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPwd(final String cardPwd) {
        this.cardPwd = cardPwd;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {
        final JSONObject requestJson = super.buildJson(rctx);
        requestJson.put("BankId", this.bankId);
        // Both values are null unless their setters ran before this point.
        requestJson.put("CardNo", this.cardNo);
        requestJson.put("CardPwd", this.cardPwd);
        return requestJson;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno,
            final ResultWrapper<String, CashOrderResult> dst, final JSONObject json) {
        boolean validate = true;

        if (errno == 0) {

            final String cashOrderSerial = JsonUtils.optString(json, "CashOrderSerial");
            // An empty serial fails the parse with a missing-field message. A non-zero errno skips
            // this check, returns true and sets no result.
            if (TextUtils.isEmpty(cashOrderSerial)) {
                validate = false;
                dst.message = missingFieldError("CashOrderSerial");
            } else {
                final CashOrderResult result = new CashOrderResult();
                result.setCashOrderSerial(cashOrderSerial);
                dst.result = result;
            }
        }

        return validate;
    }
}
