/*
 * Null-tolerant wrappers over the org.json opt readers, so a caller can chain reads through nested
 * objects without checking each step.
 */
package com.baidu.bdgame.sdk.payment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads of optional values: each gives null for a null object, an absent key or a JSON null.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String optString(final JSONObject json, final String key) {
        // isNull is checked first because optString would turn a JSON null into the text "null"
        // and an absent key into an empty string.
        return json == null || json.isNull(key) ? null : json.optString(key);
    }

    public static JSONArray optJSONArray(final JSONObject json, final String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject optJSONObject(final JSONObject json, final String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
