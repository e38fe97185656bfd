package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

import com.bytedance.sdk.commonsdk.biz.proguard.config.OptionMarker;

public class ListenerDispatcher implements OptionMarker {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built dispatcher.
     */
    public static volatile ListenerDispatcher instance;
    /**
     * Copy-on-write, so dispatch iterates a snapshot and listeners may add or remove during
     * onEvent. Re-adding an equal listener has no effect.
     */
    public final CopyOnWriteArraySet<OptionMarker> listeners = new CopyOnWriteArraySet<>();

    public static ListenerDispatcher getInstance() {
        if (instance == null) {
            synchronized (ListenerDispatcher.class) {
                if (instance == null) {
                    instance = new ListenerDispatcher();
                }
            }
        }
        return instance;
    }

    public void removeListener(OptionMarker listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Listeners are called in order on the caller's thread. An exception stops delivery to the
     * rest.
     */
    @Override
    public void onEvent(long id, String name) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((OptionMarker) it.next()).onEvent(id, name);
        }
    }

    @Override
    public void onEvent(long id, String name, JSONObject params) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((OptionMarker) it.next()).onEvent(id, name, params);
        }
    }

    /**
     * Null is ignored rather than stored.
     */
    public void addListener(OptionMarker listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }
}
