/*
 * Reads four upload settings by key from the manifest meta-data, looking the bundle up again on
 * every getter call. Each getter converts the raw value: to text for the url, to an int for the
 * retry interval, and to booleans for the two flags. AppInfo.setContext must already have run,
 * because the lookup uses its context.
 */
package com.valnetec.analyse;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Upload settings, read from the application's meta-data (through PackageManager, as
 * Context.getApplicationInfo() carries none) at each call, so a value changed at run time counts
 * from the next call on.
 */
public final class UploadConfig {
    /** The collector's address; with none, nothing is sent and events stay cached. */
    private static final String UPLOAD_URL = "valnetec_upload_url";
    /** Seconds before a failed upload is tried again; 30 when absent. */
    private static final String RETRY_INTERVAL = "valnetec_retry_interval";
    private static final String UPLOAD_DISABLED = "valnetec_upload_disabled";
    private static final String WIFI_ONLY = "valnetec_wifi_only";

    public static String getUploadUrl() {
        Object value = value(UPLOAD_URL);
        // toString accepts any type, so a numeric value comes back as its decimal text.
        return value == null ? null : value.toString();
    }

    public static int getRetryInterval() {
        Object value = value(RETRY_INTERVAL);
        // " 45 " becomes 45 after trim, while a value such as 2.5 makes parseInt throw a
        // NumberFormatException.
        return value == null ? 30 : Integer.parseInt(value.toString().trim());
    }

    public static boolean isUploadDisabled() {
        // String.valueOf turns a missing value into "null", so an absent flag is false; only text
        // equal to true, in any letter case, gives true.
        return Boolean.parseBoolean(String.valueOf(value(UPLOAD_DISABLED)));
    }

    public static boolean isWifiOnly() {
        return Boolean.parseBoolean(String.valueOf(value(WIFI_ONLY)));
    }

    /**
     * The value as aapt typed it (a number or a boolean) or as put at run time; null when absent.
     */
    private static Object value(String key) {
        Context context = AppInfo.getContext();
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // the running app's own package is always installed
            metaData = null;
        }
        // Bundle.get returns the raw typed value, which is why the getters convert it through
        // strings.
        return metaData == null ? null : metaData.get(key);
    }
}
