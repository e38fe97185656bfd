package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sensors Analytics SDK: track() queues events, flushSync() hands the queue over
 * (there is no analytics server here, so flushed events are only counted).
 */
public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private final List<JSONObject> queue = new ArrayList<>();
    private int flushedCount;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            JSONObject event = new JSONObject().put("event", eventName).put("properties", properties);
            queue.add(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void flushSync() {
        flushedCount += queue.size();
        queue.clear();
    }

    /** Events not flushed yet. */
    public synchronized List<JSONObject> getQueue() {
        return new ArrayList<>(queue);
    }

    public synchronized int getFlushedCount() {
        return flushedCount;
    }
}
