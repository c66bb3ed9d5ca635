/*
 * Fetches the activity list for an access token and turns the reply into an ActivityList. create
 * fixes the request type, command id and token, and buildJson sends only that token. parseResponse
 * reads the ActivityList array and the ActivityInfo object only when errno is 0. getBaseUrl uses
 * ApiConstants.PAY_URL unless it is empty, in which case it falls back to the parent's URL.
 */
package com.baidu.bdgame.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListRequest extends ApiRequest<ActivityList> {

    private String accessToken;

    private ActivityListRequest(final Context context, final String url, final RequestContext rctx) {
        super(context, url, rctx);
    }

    public static ActivityListRequest create(final Context context, final String accessToken) {
        final ActivityListRequest request = new ActivityListRequest(context, ApiConstants.PAY_URL, RequestContext.newInstance());
        request.setRequestType(2);
        request.setCommandId((short) 374);
        request.accessToken = accessToken;
        return request;
    }

    @Override
    protected boolean parseResponse(final RequestContext rctx, final int errno, final ResultWrapper<String, ActivityList> dst,
            final JSONObject json) {
        if (errno == 0) {
            // Parse activity list.
            final ActivityList activityList = new ActivityList();
            final JSONArray arr = JsonUtils.optJSONArray(json, "ActivityList");
            final List<ActivityItem> activities = new ArrayList<ActivityItem>();
            // setActivities is only called inside this branch. With no array, getActivities
            // returns null. With an array whose entries are all skipped, it returns an empty list.
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    final JSONObject activityData = arr.optJSONObject(i);
                    // Entries that are not JSON objects are dropped silently and do not fail the
                    // parse.
                    if (activityData == null) {
                        continue;
                    }
                    final String activityId = JsonUtils.optString(activityData, "ActivityId");
                    // An entry without an id is dropped. An empty message or URL is still kept
                    // here; ActivityList.getValidActivities filters out entries with an empty
                    // message later.
                    if (TextUtils.isEmpty(activityId)) {
                        continue;
                    }
                    final String activityMsg = JsonUtils.optString(activityData, "ActivityMsg");
                    final String activityUrl = JsonUtils.optString(activityData, "ActivityUrl");
                    final ActivityItem item = new ActivityItem();
                    item.setActivityId(activityId);
                    item.setActivityMsg(activityMsg);
                    item.setActivityUrl(activityUrl);
                    activities.add(item);
                }
                activityList.setActivities(activities);
            }
            // Parse activity info.
            final JSONObject activityInfoObject = JsonUtils.optJSONObject(json, "ActivityInfo");
            // Runs even when the ActivityInfo object is absent, so fromJson receives whatever
            // optJSONObject returned for a missing key.
            activityList.parseActivityInfo(activityInfoObject);
            dst.result = activityList;
        }
        // Returns true for every errno. A non-zero errno leaves dst.result unset instead of
        // reporting a parse failure.
        return true;
    }

    @Override
    protected JSONObject buildJson(final RequestContext rctx) throws JSONException {
        final JSONObject ret = new JSONObject();
        ret.put("AccessToken", this.accessToken);
        return ret;
    }

    @Override
    protected String getBaseUrl() {
        return TextUtils.isEmpty(ApiConstants.PAY_URL) ? super.getBaseUrl() : ApiConstants.PAY_URL;
    }
}
