/*
 * Binds a new bank card to a payment session and reads back the data needed for SMS confirmation.
 * There are two ways in. createWithCvv sends the card number, expiry, CVV2 and phone, and sets pay
 * type 8. createWithoutCvv sends the card number, phone, ID card and real name, and leaves the pay
 * type untouched. buildJson adds each optional field to the parent's JSON only when it is
 * non-empty, so the fields of the unused factory never appear. A successful parse yields a
 * BindCardResult, the type BankCardSmsRequest and ConfirmBindCardRequest read their serials from.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardBindRequest extends PaymentRequest<BindCardResult> {

    private String cardNo;
    /**
     * validThru and cvv2 are set only by createWithCvv; idCard and realName only by
     * createWithoutCvv. The others stay null.
     */
    private String validThru;
    private String cvv2;
    private String mobilePhone;

    private String idCard;
    private String realName;

    private BankCardBindRequest(final Context context, final PaymentSession<?> payment, final RequestConfig config) {
        super(context, payment, config);
    }

    public static BankCardBindRequest createWithCvv(final Context context, final String cardNo, final String validThru,
            final String cvv2, final String mobilePhone, final PaymentSession<?> payment, final RequestConfig config) {

        final BankCardBindRequest request = new BankCardBindRequest(context, payment, config);
        request.setCommandId((short) 358);
        request.setRequestType(2);
        request.cardNo = cardNo;
        request.validThru = validThru;
        request.cvv2 = cvv2;
        request.mobilePhone = mobilePhone;
        request.setPayType(8);

        return request;
    }

    /**
     * No setPayType call here, so this variant keeps whatever pay type the parent starts with.
     */
    public static BankCardBindRequest createWithoutCvv(final Context context, final String cardNo,
            final String mobilePhone, final String idCard, final String realName, final PaymentSession<?> payment,
            final RequestConfig config) {

        final BankCardBindRequest request = new BankCardBindRequest(context, payment, config);
        request.setCommandId((short) 379);
        request.setRequestType(2);
        request.cardNo = cardNo;
        request.mobilePhone = mobilePhone;
        request.idCard = idCard;
        request.realName = realName;

        return request;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno,
            final ResultWrapper<String, BindCardResult> dst, final JSONObject json) {

        // Stays true when errno is non-zero, so a server error counts as parsed but leaves no
        // result.
        boolean validate = true;

        if (errno == 0) {

            final BindCardResult result = new BindCardResult();

            final String smsConfirm = json.optString("SmsConfirm");
            // The fields are checked in order: SmsConfirm, then CashOrderSerial, then
            // BankOrderSerial. The first missing one sets its message and ends the parse with
            // false.
            if (TextUtils.isEmpty(smsConfirm)) {
                validate = false;
                dst.message = missingFieldError("SmsConfirm");
            } else {
                try {
                    // Any non-zero integer means confirmation is on: "1" gives true and "0" gives
                    // false. Text such as "yes" makes parseInt throw, which returns false at once
                    // with an invalid-field message.
                    result.setSmsConfirm(0 != Integer.parseInt(smsConfirm));
                } catch (final Exception e) {
                    dst.message = invalidFieldError("SmsConfirm");
                    return false;
                }

                final String cashOrderSerial = json.optString("CashOrderSerial");
                if (TextUtils.isEmpty(cashOrderSerial)) {
                    validate = false;
                    dst.message = missingFieldError("CashOrderSerial");
                } else {
                    result.setCashOrderSerial(cashOrderSerial);
                    final String bankOrderSerial = json.optString("BankOrderSerial");
                    if (TextUtils.isEmpty(bankOrderSerial)) {
                        validate = false;
                        dst.message = missingFieldError("BankOrderSerial");
                    } else {
                        result.setBankOrderSerial(bankOrderSerial);
                        // The result is published only after all three fields are present. A
                        // partly filled result is discarded.
                        dst.result = result;
                    }
                }
            }
        }
        return validate;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {
        final JSONObject requestJson = super.buildJson(rctx);

        requestJson.put("CardNo", this.cardNo);
        // Only the non-empty optional fields are written. This lets the CVV and identity variants
        // share one builder.
        if (!TextUtils.isEmpty(this.validThru)) {
            requestJson.put("ValidThru", this.validThru);
        }
        if (!TextUtils.isEmpty(this.cvv2)) {
            requestJson.put("Cvv2", this.cvv2);
        }
        requestJson.put("MobilePhone", this.mobilePhone);

        if (!TextUtils.isEmpty(this.idCard)) {
            requestJson.put("IdCard", this.idCard);
        }

        if (!TextUtils.isEmpty(this.realName)) {
            requestJson.put("RealName", this.realName);
        }
        return requestJson;
    }
}
