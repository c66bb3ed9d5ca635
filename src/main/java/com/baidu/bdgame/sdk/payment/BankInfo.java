/*
 * An immutable holder of a bank id, set once in the constructor; the id may be null.
 */
package com.baidu.bdgame.sdk.payment;

/**
 * Pay data of a bank card payment: the bank that BankCardPayRequest sends.
 */
public class BankInfo {

    private final String bankId;

    public BankInfo(final String bankId) {
        this.bankId = bankId;
    }

    public String getBankId() {
        return this.bankId;
    }
}
