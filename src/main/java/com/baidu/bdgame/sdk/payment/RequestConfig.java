package com.baidu.bdgame.sdk.payment;

/**
 * Options of a payment request; none is read yet.
 */
public class RequestConfig {
}
