// Stand-in for the ByteDance AppLog SDK facade (com.apm.applog.AppLog, not on any public Maven
// repository): keeps what it is given in memory, one instance per process.
package com.apm.applog;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.commonsdk.biz.proguard.config.JsonCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.record.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLog {
    private static AppLog instance;
    private static JsonCallback headerCustomCallback;
    /** Records handed over by receive, in order. */
    public static final List<Event> received = new ArrayList<>();

    public final Context context;
    /** onEventV3 events not yet flushed, and those flushed, as name and params. */
    public final List<Object[]> queued = new ArrayList<>();
    public final List<Object[]> flushed = new ArrayList<>();
    /** Event-verify switch by verify cookie. */
    public final Map<String, Boolean> rangersEventVerify = new HashMap<>();

    private AppLog(Context context) {
        this.context = context;
    }

    public static synchronized AppLog getInstance(Context context) {
        if (instance == null) {
            instance = new AppLog(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void onEventV3(String event, Bundle params) {
        queued.add(new Object[]{event, params});
    }

    public synchronized void flush() {
        flushed.addAll(queued);
        queued.clear();
    }

    public synchronized void setRangersEventVerifyEnable(boolean enable, String cookie) {
        rangersEventVerify.put(cookie, enable);
    }

    /** On until it was turned off for the cookie. */
    public synchronized boolean isRangersEventVerifyEnable(String cookie) {
        return !Boolean.FALSE.equals(rangersEventVerify.get(cookie));
    }

    public static void setHeaderCustomCallback(JsonCallback callback) {
        headerCustomCallback = callback;
    }

    public static JsonCallback getHeaderCustomCallback() {
        return headerCustomCallback;
    }

    public static void receive(Event event) {
        synchronized (received) {
            received.add(event);
        }
    }

    /** Forgets the instance and everything received (a new process). */
    public static synchronized void reset() {
        instance = null;
        headerCustomCallback = null;
        received.clear();
    }
}
