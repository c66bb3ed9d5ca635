/*
 * Lists the bank cards bound for a payment's pay id and returns them as BankCardInfo objects.
 * create and createRefresh build the same request and differ only in command id. buildJson sends
 * the access token and PayID. parseResponse rejects the whole reply if any card entry is not an
 * object or lacks a field.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardListRequest extends ApiRequest<List<BankCardInfo>> {

    /**
     * Copied from the session when the request is created, so later changes to the session are not
     * sent.
     */
    private String payId;
    private String accessToken;

    private BankCardListRequest(final Context context) {
        super(context, ApiConstants.PAY_URL, RequestContext.newInstance());
    }

    public static BankCardListRequest create(final Context context, final PaymentSession<?> payment,
            final String accessToken) {
        final BankCardListRequest request = new BankCardListRequest(context);
        request.setCommandId((short) 357);
        request.setRequestType(2);
        // payment must be non-null, because getPayId is called on it straight away.
        request.payId = payment.getPayId();
        request.accessToken = accessToken;
        return request;
    }

    public static BankCardListRequest createRefresh(final Context context, final PaymentSession<?> payment,
            final String accessToken) {
        final BankCardListRequest request = new BankCardListRequest(context);
        request.setCommandId((short) 378);
        request.setRequestType(2);
        request.payId = payment.getPayId();
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno,
            final ResultWrapper<String, List<BankCardInfo>> dst, final JSONObject json) {

        if (errno == 0) {
            final List<BankCardInfo> cards = new ArrayList<BankCardInfo>();

            // A missing CardList still succeeds and yields an empty list, not null.
            final JSONArray jarr = json.optJSONArray("CardList");
            if (jarr != null) {
                for (int i = 0; i < jarr.length(); ++i) {
                    try {
                        // getJSONObject throws JSONException for an entry that is not an object.
                        // That is reported as an invalid CardList.
                        final JSONObject jobj = jarr.getJSONObject(i);
                        final String bindId = jobj.optString("BindId");

                        // BindId, CardLast and CardName are required in that order. One incomplete
                        // card among three loses all three, since the method returns false before
                        // dst.result is set.
                        if (TextUtils.isEmpty(bindId)) {
                            dst.message = missingFieldError("BindId");
                            return false;
                        } else {
                            final String cardLast = jobj.optString("CardLast");
                            if (TextUtils.isEmpty(cardLast)) {
                                dst.message = missingFieldError("CardLast");
                                return false;
                            } else {
                                final String cardName = jobj.optString("CardName");
                                if (TextUtils.isEmpty(cardName)) {
                                    dst.message = missingFieldError("CardName");
                                    return false;
                                } else {
                                    final BankCardInfo card = new BankCardInfo();
                                    card.setBindId(bindId);
                                    card.setCardName(cardName);
                                    card.setCardLast(cardLast);
                                    cards.add(card);
                                }
                            }
                        }
                    } catch (final JSONException e) {
                        dst.message = invalidFieldError("CardList");
                        return false;
                    }
                }
            }

            dst.result = cards;
        }

        // Also true for a non-zero errno, in which case dst.result stays unset.
        return true;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {

        final JSONObject requestJson = new JSONObject();
        requestJson.put("AccessToken", this.accessToken);
        requestJson.put("PayID", this.payId);
        return requestJson;
    }

    @Override
    protected String getBaseUrl() {
        return TextUtils.isEmpty(ApiConstants.PAY_URL) ? super.getBaseUrl() : ApiConstants.PAY_URL;
    }
}
