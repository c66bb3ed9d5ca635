/*
 * A mutable holder of one order's two serials, its amount, its status and two texts; every field
 * keeps its default, null or 0, until its setter runs.
 */
package com.baidu.bdgame.sdk.payment;

/**
 * One order as OrderSerialRequest reads it.
 */
public class OrderInfo {

    private String cashOrderSerial;
    private String cooperatorOrderSerial;
    /**
     * A long, so an amount in hundredths has a wide range; 1234 means 12.34.
     */
    private long orderMoney;
    /**
     * Stays 0 until set, so an unset status reads the same as status 0.
     */
    private int orderStatus;
    private String statusMsg;
    /**
     * Held as plain text, not as an ActivityInfo object.
     */
    private String activityInfo;

    public String getCashOrderSerial() {
        return this.cashOrderSerial;
    }

    public void setCashOrderSerial(final String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }

    public String getCooperatorOrderSerial() {
        return this.cooperatorOrderSerial;
    }

    public void setCooperatorOrderSerial(final String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    /**
     * @return the amount in hundredths.
     */
    public long getOrderMoney() {
        return this.orderMoney;
    }

    public void setOrderMoney(final long orderMoney) {
        this.orderMoney = orderMoney;
    }

    /**
     * @return 0, 1 or 2.
     */
    public int getOrderStatus() {
        return this.orderStatus;
    }

    /**
     * The setter does not check the range; any int is stored.
     */
    public void setOrderStatus(final int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusMsg() {
        return this.statusMsg;
    }

    public void setStatusMsg(final String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * @return the optional activity text, or null.
     */
    public String getActivityInfo() {
        return this.activityInfo;
    }

    public void setActivityInfo(final String activityInfo) {
        this.activityInfo = activityInfo;
    }
}
