/*
 * Starts an SMS-confirmed payment with a card that is already bound, by sending its BindId. It
 * reads back the same BindCardResult fields as BankCardBindRequest. create sets pay type 8.
 * createResend uses another command id and does not set a pay type. The parsed result is the type
 * ConfirmBindCardRequest takes to finish the exchange.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExistingCardSmsRequest extends PaymentRequest<BindCardResult> {

    /**
     * May be null. buildJson logs this and sends no BindId rather than throwing.
     */
    private BankCardInfo bankCard;

    private ExistingCardSmsRequest(final Context context, final PaymentSession<?> payment, final RequestConfig config) {
        super(context, payment, config);
    }

    public static ExistingCardSmsRequest create(final Context context, final BankCardInfo bankCard,
            final PaymentSession<?> payment, final RequestConfig config) {

        final ExistingCardSmsRequest request = new ExistingCardSmsRequest(context, payment, config);
        request.setCommandId((short) 359);
        request.setRequestType(2);
        request.setBankCard(bankCard);
        request.setPayType(8);

        return request;
    }

    public static ExistingCardSmsRequest createResend(final Context context, final BankCardInfo bankCard,
            final PaymentSession<?> payment, final RequestConfig config) {

        final ExistingCardSmsRequest request = new ExistingCardSmsRequest(context, payment, config);
        request.setCommandId((short) 380);
        request.setRequestType(2);
        request.setBankCard(bankCard);
        return request;
    }

    private void setBankCard(final BankCardInfo bankCard) {
        this.bankCard = bankCard;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {

        final JSONObject requestJson = super.buildJson(rctx);
        // A null card does not stop the request. It goes out with only the parent's fields.
        if (bankCard == null) {
            Logger.log(ExistingCardSmsRequest.class.getSimpleName(), "bank card null");
        } else {
            requestJson.put("BindId", bankCard.getBindId());
        }
        return requestJson;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno,
            final ResultWrapper<String, BindCardResult> dst, final JSONObject json) {

        boolean validate = true;

        if (errno == 0) {

            final BindCardResult result = new BindCardResult();

            // Checks SmsConfirm, CashOrderSerial and BankOrderSerial in that order. The first
            // missing one sets its message and makes the method return false.
            final String smsConfirm = json.optString("SmsConfirm");
            if (TextUtils.isEmpty(smsConfirm)) {
                validate = false;
                dst.message = missingFieldError("SmsConfirm");
            } else {
                try {
                    // Any non-zero integer means confirmation is required: "2" gives true and "0"
                    // gives false. Text such as "abc" makes the method return false immediately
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
                        // The result is set only when all three fields parsed.
                        dst.result = result;
                    }
                }
            }

        }
        // A non-zero errno leaves validate true with no result set.
        return validate;
    }
}
