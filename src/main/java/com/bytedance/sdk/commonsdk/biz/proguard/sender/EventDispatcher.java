package com.bytedance.sdk.commonsdk.biz.proguard.sender;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.commonsdk.biz.proguard.event.Event;
import com.bytedance.sdk.commonsdk.biz.proguard.event.LaunchEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.AppConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.NetworkConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.ReportConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.store.EventStore;

import java.util.ArrayList;

/**
 * The log engine: holds the configs, the session and the event store, keeps the events waiting to
 * be stored, and runs its workers (SenderTask, RangersEventVerifyTask) on its handler.
 */
public class EventDispatcher {
    public final AppConfig appConfig;
    public final ReportConfig reportConfig;
    public final NetworkConfig networkConfig;
    public final Session session = new Session();
    public final Handler handler;
    /** Events logged before the session started; stored once it has. */
    public final ArrayList<Event> pendingEvents = new ArrayList<>();
    public volatile boolean needRetry;
    private LaunchEvent launchRecord;
    private final EventStore store = new EventStore(session);

    public EventDispatcher(AppConfig appConfig, ReportConfig reportConfig, NetworkConfig networkConfig,
            Looper looper) {
        this.appConfig = appConfig;
        this.reportConfig = reportConfig;
        this.networkConfig = networkConfig;
        this.handler = new Handler(looper);
    }

    /**
     * Hands out the launch record of the started session, once.
     */
    public static synchronized LaunchEvent takeRecord(EventDispatcher dispatcher) {
        LaunchEvent record = dispatcher.launchRecord;
        dispatcher.launchRecord = null;
        return record;
    }

    public EventStore getEventStore() {
        return store;
    }

    /** Stores the events it is given. */
    public EventStore getEventHandler() {
        return store;
    }

    /**
     * Moves the given waiting events into the store.
     */
    public void dispatch(ArrayList<Event> events) {
        ArrayList<Event> batch;
        synchronized (events) {
            batch = new ArrayList<>(events);
            events.clear();
        }
        if (!batch.isEmpty()) {
            store.dispatch(batch);
        }
    }

    /**
     * Starts a session: its launch record is stored first, then the events that waited for it.
     * The play session is marked active.
     */
    public void startSession() {
        session.markActive(System.currentTimeMillis());
        synchronized (EventDispatcher.class) {
            launchRecord = new LaunchEvent();
        }
        handler.post(new EventFlushTask(this));
    }

    /**
     * Runs the worker now when it is sync, else after its delay, then after each wait it returns.
     */
    public void start(final BaseTask task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, task.work());
            }
        }, task.isSync() ? 0 : task.getDelayMillis());
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
