/*
 * Pairs the cash order serial with the Parameter string from ParameterRequest. That request fills
 * both only when each is non-empty.
 */
package com.baidu.bdgame.sdk.payment;

public class ParameterResult {

    private String parameter;
    private String cashOrderSerial;

    public String getParameter() {
        return this.parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getCashOrderSerial() {
        return this.cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }
}
