/*
 * Carries the outcome of starting a card binding: whether SMS confirmation is required, plus the
 * bank and cash order serials. BankCardBindRequest and ExistingCardSmsRequest fill it in.
 * BankCardSmsRequest and ConfirmBindCardRequest read the serials back.
 */
package com.baidu.bdgame.sdk.payment;

public class BindCardResult {

    private String bankOrderSerial;
    private String cashOrderSerial;
    private boolean smsConfirm;

    public boolean isSmsConfirm() {
        return this.smsConfirm;
    }

    public void setSmsConfirm(final boolean smsConfirm) {
        this.smsConfirm = smsConfirm;
    }

    public String getCashOrderSerial() {
        return this.cashOrderSerial;
    }

    public void setCashOrderSerial(final String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }

    public String getBankOrderSerial() {
        return this.bankOrderSerial;
    }

    public void setBankOrderSerial(final String bankOrderSerial) {
        this.bankOrderSerial = bankOrderSerial;
    }
}
