/*
 * Builds an ActivityInfo through JsonUtils.optString, so an absent or JSON-null key leaves that
 * field null. Keys are case sensitive: only ActivityMsg and ActivityUrl are read.
 */
package com.baidu.bdgame.sdk.payment;

import org.json.JSONObject;

/**
 * Activity info that comes with an activity list.
 */
public class ActivityInfo extends ActivityBase {

    /**
     * @return the object's ActivityMsg and ActivityUrl, or null for a null object.
     */
    public static ActivityInfo fromJson(final JSONObject json) {
        if (json == null) {
            return null;
        }
        final ActivityInfo info = new ActivityInfo();
        info.setActivityMsg(JsonUtils.optString(json, "ActivityMsg"));
        info.setActivityUrl(JsonUtils.optString(json, "ActivityUrl"));
        return info;
    }
}
