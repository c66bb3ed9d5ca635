/*
 * Stand-in for the push service's client (outside SDK and server, not rebuilt): keeps the alias,
 * the tag set and whether push was started, where a caller can read them.
 */
package com.cocos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CCPush {
    public static String alias = null;
    public static final Set<String> tags = new LinkedHashSet<String>();
    public static boolean started = false;

    public static void init(final Context context) {
        Log.d("CCPush", "init");
    }

    /** Reads a pushed message from the intent that started the app; the stand-in only logs it. */
    public static void getParams(final Intent intent) {
        Log.d("CCPush", "getParams " + (intent == null ? null : intent.getExtras()));
    }

    public static void setAccount(final Context context, final String account) {
        alias = account;
    }

    /** Replaces the tag set. */
    public static void setTags(final Context context, final List<String> tagList) {
        tags.clear();
        tags.addAll(tagList);
    }

    public static void delAccount(final Context context) {
        alias = null;
    }

    public static void delTags(final Context context, final List<String> tagList) {
        tags.removeAll(tagList);
    }

    public static void startPush(final Context context) {
        started = true;
    }
}
