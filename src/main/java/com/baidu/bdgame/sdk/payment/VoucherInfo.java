package com.baidu.bdgame.sdk.payment;

/**
 * <p>
 * Voucher data.
 * </p>
 *
 */
public class VoucherInfo {

    public enum VoucherType {
        /** Original voucher. */
        Original_Voucher,
        /** Balance voucher. */
        Balance_Voucher;
    }

    private VoucherType voucherType;
    /**
     * Held as a double, while OrderSerialRequest stores order money as a long in hundredths.
     */
    private double amount;
    private String description;
    private ActivityInfo extra;

    /**
     * @return Voucher type.
     */
    public VoucherType getVoucherType() {
        return this.voucherType;
    }

    /**
     * Save voucher type.
     */
    public void setVoucherType(final VoucherType voucherType) {
        this.voucherType = voucherType;
    }

    /**
     * @return amount
     */
    public double getAmount() {
        return this.amount;
    }

    /**
     * Save amount.
     */
    public void setAmount(final double amount) {
        this.amount = amount;
    }

    /**
     * @return description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Save description.
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @return extra activity info.
     */
    public ActivityInfo getExtra() {
        return extra;
    }

    /**
     * Package-private: code outside this package can only read the activity info, not attach it.
     */
    void setExtra(final ActivityInfo extra) {
        this.extra = extra;
    }
}
