package com.baidu.bdgame.sdk.payment;

/**
 * <p>
 * Activity entry identified by an activity id.
 * </p>
 *
 */
public class ActivityItem extends ActivityBase {

    /**
     * ActivityListRequest only adds items whose id is non-empty.
     */
    private String activityId;

    /**
     * @return activity id.
     */
    public String getActivityId() {
        return activityId;
    }

    /**
     * Save activity id.
     */
    public void setActivityId(final String activityId) {
        this.activityId = activityId;
    }
}
