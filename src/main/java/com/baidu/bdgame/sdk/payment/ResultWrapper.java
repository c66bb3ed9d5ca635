/*
 * Plain public fields with no checks; both start null, and either may stay null.
 */
package com.baidu.bdgame.sdk.payment;

/**
 * What a request gave: the result when it succeeded, or a message saying why not.
 */
public class ResultWrapper<M, R> {

    public M message;
    public R result;
}
