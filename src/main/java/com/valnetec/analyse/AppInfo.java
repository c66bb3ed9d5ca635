/*
 * Holds the one application Context that the analytics code reads through getContext, and builds
 * the app's package and version fields. setContext has to run first; before it, getContext returns
 * null and get throws a NullPointerException.
 */
package com.valnetec.analyse;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application analytics runs in.
 */
public final class AppInfo {
    private static Context context;

    /**
     * Keeps the application context, not the activity.
     */
    public static void setContext(Context context) {
        // A second call replaces the stored context. The application context outlives every
        // activity, so the static field does not keep an activity alive.
        AppInfo.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Package name, version name and version code.
     */
    public static JSONObject get() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName makes put drop the key, so the field can be missing.
            object.put("version_name", info.versionName);
            object.put("version_code", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // the running app's own package is always installed
        }
        return object;
    }
}
