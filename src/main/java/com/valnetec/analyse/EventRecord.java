/*
 * An immutable event, timed when it is constructed; toJson gives the JSON form that UploadTask
 * writes into cache files.
 */
package com.valnetec.analyse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event: its id, its fields and when it happened.
 */
public class EventRecord {
    public final String eventId;
    private final JSONObject params;
    private final long time;

    /**
     * Timed now, in seconds.
     */
    public EventRecord(String eventId, JSONObject params) {
        this.eventId = eventId;
        this.params = params;
        // The integer division truncates, so 12999 ms becomes 12 s.
        this.time = System.currentTimeMillis() / 1000;
    }

    /**
     * {"event": id, "time": seconds, "params": fields}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("event", eventId);
        object.put("time", time);
        // A null params, like a null eventId, leaves its key out.
        object.put("params", params);
        return object;
    }
}
