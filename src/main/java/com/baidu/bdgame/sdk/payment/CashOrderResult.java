/*
 * Holds the cash order serial that BankCardPayRequest extracts from a successful payment reply.
 */
package com.baidu.bdgame.sdk.payment;

public class CashOrderResult {

    private String cashOrderSerial;

    public String getCashOrderSerial() {
        return this.cashOrderSerial;
    }

    public void setCashOrderSerial(final String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }
}
