/*
 * Holds one bound bank card as parsed by BankCardListRequest: its bind id, its CardLast value and
 * its name. The bind id is what ExistingCardSmsRequest sends.
 */
package com.baidu.bdgame.sdk.payment;

public class BankCardInfo {

    private String cardName;
    private String cardLast;
    private String bindId;

    public String getBindId() {
        return this.bindId;
    }

    public void setBindId(final String bindId) {
        this.bindId = bindId;
    }

    public String getCardLast() {
        return this.cardLast;
    }

    public void setCardLast(final String cardLast) {
        this.cardLast = cardLast;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(final String cardName) {
        this.cardName = cardName;
    }
}
