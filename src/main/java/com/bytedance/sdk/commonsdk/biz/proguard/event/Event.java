package com.bytedance.sdk.commonsdk.biz.proguard.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logged event: its name and the time it happened.
 */
public class Event {
    public final String name;
    public final long timestamp;

    public Event(String name) {
        this.name = name;
        this.timestamp = System.currentTimeMillis();
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("event", name).put("local_time_ms", timestamp);
    }
}
