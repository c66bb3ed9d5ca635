/*
 * An immutable pairing of a pay id with pay data of any type, such as a BankInfo; PaymentRequest
 * reads only the pay id.
 */
package com.baidu.bdgame.sdk.payment;

/**
 * One payment: its id on the pay server and the data of its pay method.
 */
public class PaymentSession<T> {

    private final String payId;
    private final T payData;

    public PaymentSession(final String payId, final T payData) {
        this.payId = payId;
        this.payData = payData;
    }

    public String getPayId() {
        return this.payId;
    }

    public T getPayData() {
        return this.payData;
    }
}
