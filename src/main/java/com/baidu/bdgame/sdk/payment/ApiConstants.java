/*
 * Holds the pay server address in a mutable static field, which PaymentRequest reads when it is
 * constructed.
 */
package com.baidu.bdgame.sdk.payment;

/**
 * Server addresses, set by the caller.
 */
public final class ApiConstants {

    /**
     * The pay server. Requests made before it is set have no url.
     */
    public static String PAY_URL;

    private ApiConstants() {
    }
}
