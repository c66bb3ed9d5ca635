/*
 * Writes debug lines through android.util.Log, under a tag the caller picks for each call.
 */
package com.baidu.bdgame.sdk.payment;

import android.util.Log;

/**
 * Debug log of this package.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(final String tag, final String message) {
        Log.d(tag, message);
    }
}
