/*
 * Process-wide fan-out that forwards each session event to every registered observer. It is itself
 * an observer, so it can be registered wherever one observer is expected. getInstance creates the
 * one instance lazily, and registration may happen from any thread.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

import com.bytedance.sdk.commonsdk.biz.proguard.config.SessionObserver;

public class ListenerDispatcher implements SessionObserver {
    public static volatile ListenerDispatcher instance;
    /**
     * Copy-on-write set: each dispatch loop walks a snapshot, so adding or removing listeners
     * during a callback cannot break the loop. A listener that is already registered is not added
     * twice.
     */
    public final CopyOnWriteArraySet<SessionObserver> listeners = new CopyOnWriteArraySet<>();

    /**
     * Double-checked creation; the volatile field publishes the instance safely to other threads.
     */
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

    public void removeListener(SessionObserver listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void onEvent(long id, String name) {
        // Listeners are called in order on the caller's thread, so an exception thrown by one
        // skips the rest.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SessionObserver) it.next()).onEvent(id, name);
        }
    }

    @Override
    public void onEvent(long id, String name, JSONObject params) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SessionObserver) it.next()).onEvent(id, name, params);
        }
    }

    public void addListener(SessionObserver listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }
}
