/*
 * Puts fixed build properties and the current network type into a new JSON object on each call.
 * The network part reads AppInfo's context, so AppInfo.setContext must already have run.
 */
package com.valnetec.analyse;

import android.os.Build;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device the events come from.
 */
public final class DeviceInfo {

    /**
     * Maker, model, Android release and API level, and the network type.
     */
    public static JSONObject get() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("manufacturer", Build.MANUFACTURER);
        object.put("model", Build.MODEL);
        object.put("os_version", Build.VERSION.RELEASE);
        object.put("sdk", Build.VERSION.SDK_INT);
        // This is the only value here that can change between calls.
        object.put("network", NetworkUtil.getNetworkType());
        return object;
    }
}
