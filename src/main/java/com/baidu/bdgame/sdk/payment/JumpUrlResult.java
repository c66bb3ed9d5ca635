/*
 * A mutable holder of a cash order serial and a jump url; both are null until set.
 */
package com.baidu.bdgame.sdk.payment;

/**
 * Both values are non-empty when PayJumpRequest fills this in.
 */
public class JumpUrlResult {

    private String cashOrderSerial;
    private String jumpUrl;

    public String getCashOrderSerial() {
        return this.cashOrderSerial;
    }

    public void setCashOrderSerial(final String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(final String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
