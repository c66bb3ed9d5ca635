/*
 * Holds the cash order serial parsed by MergePaymentRequest, the only value that request's reply
 * produces.
 */
package com.baidu.bdgame.sdk.payment;

public class MergePaymentResult {

    private String cashOrderSerial;

    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }
}
