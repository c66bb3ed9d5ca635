/*
 * Looks up an order by its cash order serial or its cooperator order serial, and parses the order
 * details into an OrderInfo. The two factories differ only in command id and in which lookup key
 * they send. parseResponse requires five fields in a fixed order. It converts the amount to
 * hundredths and accepts only statuses 0 to 2; ActivityInfo is optional. Any failure returns false
 * with a message naming the field, and no partial OrderInfo is published.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSerialRequest extends ApiRequest<OrderInfo> {

    /**
     * The JSON field name for the lookup. The factories set it to either "CashOrderSerial" or
     * "CooperatorOrderSerial", and value holds the matching serial.
     */
    private String key;
    private String value;
    private String accessToken;

    private OrderSerialRequest(final Context context, final String url, final RequestContext rctx) {
        super(context, url, rctx);
    }

    public static OrderSerialRequest newCashOrder(final Context context, final String accessToken,
            final String cashOrderSerial) {
        final OrderSerialRequest request = new OrderSerialRequest(context, ApiConstants.PAY_URL, RequestContext.newInstance());
        request.setRequestType(2);
        request.setCommandId((short) 304);
        request.key = "CashOrderSerial";
        request.value = cashOrderSerial;
        request.accessToken = accessToken;
        return request;
    }

    public static OrderSerialRequest newCooperatorOrder(final Context context, final String accessToken,
            final String cooperatorOrderSerial) {
        final OrderSerialRequest request = new OrderSerialRequest(context, ApiConstants.PAY_URL, RequestContext.newInstance());
        request.setRequestType(2);
        request.setCommandId((short) 305);
        request.key = "CooperatorOrderSerial";
        request.value = cooperatorOrderSerial;
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno, final ResultWrapper<String, OrderInfo> dst,
            final JSONObject json) {

        if (errno == 0) {

            final OrderInfo orderInfo = new OrderInfo();

            // Parse order serial.
            final String cashOrderSerial = JsonUtils.optString(json, "CashOrderSerial");
            // The first missing or invalid field ends the parse. For example, a reply with both
            // serials but no OrderMoney fails on OrderMoney, and its status is never read.
            if (TextUtils.isEmpty(cashOrderSerial)) {
                dst.message = missingFieldError("CashOrderSerial");
                return false;
            } else {
                orderInfo.setCashOrderSerial(cashOrderSerial);
            }

            // Parse cooperator order serial.
            final String cooperatorOrderSerial = JsonUtils.optString(json, "CooperatorOrderSerial");
            if (TextUtils.isEmpty(cooperatorOrderSerial)) {
                dst.message = missingFieldError("CooperatorOrderSerial");
                return false;
            } else {
                orderInfo.setCooperatorOrderSerial(cooperatorOrderSerial);
            }

            // Parse order amount.
            final String orderMoney = JsonUtils.optString(json, "OrderMoney");
            if (TextUtils.isEmpty(orderMoney)) {

                dst.message = missingFieldError("OrderMoney");
                return false;

            } else {

                // The amount is trimmed, then stored in hundredths: "12.5" becomes 1250 and "3"
                // becomes 300. Any fraction beyond that is dropped instead of rounded.
                final String amountStr = orderMoney.trim();
                try {
                    // Text such as "abc" or "12,5" makes the BigDecimal constructor throw, and a
                    // value too large for a long makes longValueExact throw. Both are caught
                    // below. Rounding DOWN goes toward zero, so "-1.239" becomes -123.
                    final long amount = new BigDecimal(amountStr).movePointRight(2)
                            .setScale(0, RoundingMode.DOWN).longValueExact();
                    orderInfo.setOrderMoney(amount);
                } catch (final Exception e) {
                    dst.message = invalidFieldError("OrderMoney");
                    return false;
                }
            }

            // Parse order status.
            final String orderStatus = JsonUtils.optString(json, "OrderStatus");
            if (TextUtils.isEmpty(orderStatus)) {

                dst.message = missingFieldError("OrderStatus");
                return false;

            } else {

                try {
                    // Trimming lets " 1 " through. Values such as 3 or -1 are rejected with the
                    // same invalid-field message as non-numeric text.
                    final int status = Integer.parseInt(orderStatus.trim());
                    switch (status) {
                    case 0:
                    case 1:
                    case 2:
                        orderInfo.setOrderStatus(status);
                        break;
                    default:
                        dst.message = invalidFieldError("OrderStatus");
                        return false;
                    }
                } catch (final Exception e) {
                    dst.message = invalidFieldError("OrderStatus");
                    return false;
                }
            }

            // Parse status message.
            final String statusMsg = JsonUtils.optString(json, "StatusMsg");
            if (TextUtils.isEmpty(statusMsg)) {
                dst.message = missingFieldError("StatusMsg");
                return false;
            } else {
                orderInfo.setStatusMsg(statusMsg);
            }

            // Parse activity_info.
            final String activityInfo = JsonUtils.optString(json, "ActivityInfo");
            // Kept as a raw string only when non-empty. A missing ActivityInfo never fails the
            // parse.
            if (!TextUtils.isEmpty(activityInfo)) {
                orderInfo.setActivityInfo(activityInfo);
            }

            dst.result = orderInfo;
        }

        // A non-zero errno also returns true, with dst.result unset.
        return true;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {
        final JSONObject ret = new JSONObject();
        // Sends one lookup pair plus the token. For example, newCooperatorOrder yields
        // CooperatorOrderSerial=<serial> and AccessToken=<token>.
        ret.put(this.key, this.value);
        ret.put("AccessToken", this.accessToken);
        return ret;
    }

    @Override
    protected String getBaseUrl() {
        return TextUtils.isEmpty(ApiConstants.PAY_URL) ? super.getBaseUrl() : ApiConstants.PAY_URL;
    }
}
