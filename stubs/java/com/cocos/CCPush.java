/*
 * Stand-in for the push service's client (outside SDK and server, not rebuilt): keeps the alias,
 * the tag set, whether push was started and the extras that the last push lookup read, where a
 * caller can read them.
 */
package com.cocos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CCPush {
    public static String alias = null;
    public static final Set<String> tags = new LinkedHashSet<String>();
    public static boolean started = false;
    public static Bundle params = null;

    public static void init(final Context context) {
        Log.d("CCPush", "init");
    }

    /** Reads a pushed message from the intent that started the app; the stand-in keeps its extras. */
    public static void getParams(final Intent intent) {
        params = intent == null ? null : intent.getExtras();
        Log.d("CCPush", "getParams " + params);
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
