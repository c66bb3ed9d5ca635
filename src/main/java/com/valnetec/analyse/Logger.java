/*
 * Writes debug and error lines to Android's log, all under one fixed tag so they can be filtered
 * together.
 */
package com.valnetec.analyse;

import android.util.Log;

/**
 * Log lines of the analytics uploader, under one tag.
 */
public final class Logger {
    private static final String TAG = "valnetec";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
