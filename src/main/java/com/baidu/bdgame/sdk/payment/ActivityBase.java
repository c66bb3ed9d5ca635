/*
 * A plain mutable holder of an activity's message and link; both fields start null and stay null
 * until a setter runs.
 */
package com.baidu.bdgame.sdk.payment;

/**
 * An activity's message and link.
 */
public class ActivityBase {

    private String activityMsg;
    private String activityUrl;

    public String getActivityMsg() {
        return this.activityMsg;
    }

    public void setActivityMsg(final String activityMsg) {
        this.activityMsg = activityMsg;
    }

    public String getActivityUrl() {
        return this.activityUrl;
    }

    public void setActivityUrl(final String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
