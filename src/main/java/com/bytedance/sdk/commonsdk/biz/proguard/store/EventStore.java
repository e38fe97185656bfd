package com.bytedance.sdk.commonsdk.biz.proguard.store;

import com.bytedance.sdk.commonsdk.biz.proguard.event.Event;
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventRecord2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Keeps the stored events until they are packed, and the packs that still have to be sent.
 */
public class EventStore {
    private final ArrayList<Event> events = new ArrayList<>();
    private final ArrayList<EventItem> pending = new ArrayList<>();

    /**
     * Stores the given events until the next parse.
     */
    public synchronized void dispatch(ArrayList<Event> list) {
        events.addAll(list);
    }

    /**
     * Packs the stored events with the header: launch records into a launch pack, the others into
     * a second pack. The events leave the store; the packs are kept only once update sees them.
     */
    public synchronized ArrayList<EventItem> parse(JSONObject header) {
        JSONArray launches = new JSONArray();
        JSONArray others = new JSONArray();
        try {
            for (Event event : events) {
                (event instanceof EventRecord2 ? launches : others).put(event.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        events.clear();
        ArrayList<EventItem> items = new ArrayList<>();
        if (launches.length() > 0) {
            items.add(pack(header, "launch", launches, true));
        }
        if (others.length() > 0) {
            items.add(pack(header, "event", others, false));
        }
        return items;
    }

    private static EventItem pack(JSONObject header, String key, JSONArray list, boolean launch) {
        try {
            String body = new JSONObject().put("header", header).put(key, list).toString();
            return new EventItem(body.getBytes(StandardCharsets.UTF_8), launch);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized ArrayList<EventItem> getPending() {
        return new ArrayList<>(pending);
    }

    /**
     * Sent packs are dropped; failed packs and new packs that were not tried stay pending.
     */
    public synchronized void update(ArrayList<EventItem> success, ArrayList<EventItem> fail,
            ArrayList<EventItem> current) {
        pending.removeAll(success);
        ArrayList<EventItem> keep = new ArrayList<>(fail);
        keep.addAll(current);
        for (EventItem item : keep) {
            if (!success.contains(item) && !pending.contains(item)) {
                pending.add(item);
            }
        }
    }
}
