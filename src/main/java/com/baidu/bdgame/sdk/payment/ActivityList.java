package com.baidu.bdgame.sdk.payment;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * Activity list returned by the server, together with the activity info.
 * </p>
 *
 */
public class ActivityList {

    private List<ActivityItem> activities;
    private ActivityInfo activityInfo;

    /**
     * @return raw activity data.
     */
    public List<ActivityItem> getActivities() {
        return activities;
    }

    /**
     * Save raw activity data.
     */
    public void setActivities(final List<ActivityItem> activities) {
        this.activities = activities;
    }

    /**
     * @return activities with a non-empty message, or null if there are none.
     */
    public List<ActivityItem> getValidActivities() {
        // Builds a new list on each call. It returns null only when activities is null or empty.
        // If entries exist but none has a message, it returns an empty list.
        List<ActivityItem> ret = null;
        if (this.activities != null && !activities.isEmpty()) {
            ret = new ArrayList<ActivityItem>();
            for (final ActivityItem item : this.activities) {
                if (!TextUtils.isEmpty(item.getActivityMsg())) {
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    /**
     * @return parsed activity info.
     */
    public ActivityInfo getActivityInfo() {
        return this.activityInfo;
    }

    public void parseActivityInfo(final JSONObject object) {
        // Replaces any earlier activity info with whatever fromJson builds, including when the
        // object is null.
        this.activityInfo = ActivityInfo.fromJson(object);
    }
}
