package com.bytedance.sdk.commonsdk.biz.proguard.store;

import com.bytedance.sdk.commonsdk.biz.proguard.event.Event;
import com.bytedance.sdk.commonsdk.biz.proguard.event.LaunchEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.sender.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the stored events until they are packed, and the packs that still have to be sent.
 */
public class EventStore {
    private final ArrayList<Event> events = new ArrayList<>();
    /** For each stored event, the launch record of the session it was stored in (null: none). */
    private final ArrayList<LaunchEvent> launches = new ArrayList<>();
    private final ArrayList<EventItem> pending = new ArrayList<>();
    private final Session session;
    private LaunchEvent launch;

    public EventStore(Session session) {
        this.session = session;
    }

    /**
     * Stores the given events until the next parse; a launch record starts their session. Storing
     * marks the play session active.
     */
    public synchronized void dispatch(ArrayList<Event> list) {
        for (Event event : list) {
            if (event instanceof LaunchEvent) {
                launch = (LaunchEvent) event;
            }
            events.add(event);
            launches.add(launch);
        }
        session.markActive(System.currentTimeMillis());
    }

    /**
     * Packs the stored events with the header: each session's events with its launch record into a
     * launch pack, events stored before any session into a pack without a launch. The events leave
     * the store; the packs are kept only once update sees them.
     */
    public synchronized ArrayList<EventItem> parse(JSONObject header) {
        Map<LaunchEvent, JSONArray> sessions = new LinkedHashMap<>();
        JSONArray others = new JSONArray();
        try {
            for (int i = 0; i < events.size(); i++) {
                Event event = events.get(i);
                LaunchEvent record = launches.get(i);
                if (record == null) {
                    others.put(event.toJson());
                    continue;
                }
                if (!sessions.containsKey(record)) {
                    sessions.put(record, new JSONArray());
                }
                if (event != record) {
                    sessions.get(record).put(event.toJson());
                }
            }
            events.clear();
            launches.clear();
            ArrayList<EventItem> items = new ArrayList<>();
            for (Map.Entry<LaunchEvent, JSONArray> entry : sessions.entrySet()) {
                items.add(pack(header, new JSONArray().put(entry.getKey().toJson()), entry.getValue()));
            }
            if (others.length() > 0) {
                items.add(pack(header, null, others));
            }
            return items;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static EventItem pack(JSONObject header, JSONArray launch, JSONArray list) throws JSONException {
        JSONObject body = new JSONObject().put("header", header).put("launch", launch);
        if (list.length() > 0) {
            body.put("event", list);
        }
        return new EventItem(body.toString().getBytes(StandardCharsets.UTF_8), launch != null);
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
