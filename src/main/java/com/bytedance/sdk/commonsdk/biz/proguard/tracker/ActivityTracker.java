/*
 * Follows the activity lifecycle to log page-view events through AppLog, keeping all state in
 * static fields shared by every instance. onActivityResumed opens an EventRecord for the activity
 * and marks whether it was freshly created, meaning its hash code is still in createdActivities.
 * onActivityPaused closes that record by logging a record with the elapsed duration, and it
 * remembers the page name and pause time. startedCount rises in onActivityStarted and falls in
 * onActivityStopped; reaching zero clears the remembered page. createEvent builds and immediately
 * logs an opening record whose extra holds the previous page.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.apm.applog.AppLog;
import com.bytedance.sdk.commonsdk.biz.proguard.record.EventRecord;
import com.bytedance.sdk.commonsdk.biz.proguard.record.Event;

import java.util.HashMap;
import java.util.HashSet;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Hash codes of activities that are created but not yet resumed or destroyed. Keying by
     * hashCode means two activities with equal hash codes share one entry.
     */
    public static final HashSet<Integer> createdActivities;
    public static long pausedAt = 0;
    public static int startedCount;
    public static String currentPage;
    public static EventRecord pendingEvent;
    public static EventRecord currentEvent;

    static {
        new HashMap<>();
        createdActivities = new HashSet<>(8);
    }

    /**
     * Prefers pendingEvent when it is set, otherwise returns currentEvent, which may be null.
     */
    public static EventRecord getActiveEvent() {
        EventRecord ev = currentEvent;
        if (pendingEvent != null) {
            ev = pendingEvent;
        } else if (ev != null) {
            ev = currentEvent;
        } else {
            ev = null;
        }
        return ev;
    }

    @Override
    public void onActivityCreated(Activity cur, Bundle bundle) {
        createdActivities.add(Integer.valueOf(cur.hashCode()));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities.remove(Integer.valueOf(activity.hashCode()));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long currentTime = System.currentTimeMillis();
        String act = activity.getClass().getName();
        EventRecord event = createEvent(act, "", currentTime, currentPage);
        // Example: an activity that is created and then resumed is found in the set and removed,
        // giving coldStart 0. When it is resumed again after a pause, it is no longer in the set,
        // giving 1.
        currentEvent = event;
        // 1 when the activity was not freshly created, 0 otherwise
        currentEvent.coldStart = !createdActivities.remove(Integer.valueOf(activity.hashCode())) ? 1 : 0;
        if (activity.isChild()) {
            return;
        }
        Window w = activity.getWindow();
        if (w != null && w.getDecorView() != null) {
            w.getDecorView().hashCode();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    public void startEvent(String page, int iCode) {
        currentEvent = createEvent(page, "", System.currentTimeMillis(), currentPage);
        // Same bookkeeping as onActivityResumed for a caller-supplied page name and hash code,
        // without the window lookup. iCode is autoboxed to Integer, so remove matches the stored
        // hash codes.
        currentEvent.coldStart = !createdActivities.remove(iCode) ? 1 : 0;
    }

    @Override
    public void onActivityStopped(Activity cur) {
        // the counter is only decremented while a page is recorded
        if (currentPage != null && --startedCount <= 0) {
            // Reaching zero or below forgets the paused page, so the next createEvent gets an
            // empty parent page.
            currentPage = null;
            pausedAt = 0;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EventRecord ev = currentEvent;
        if (ev == null) {
            return;
        }
        currentPage = ev.name;
        long currentTime = System.currentTimeMillis();
        pausedAt = currentTime;
        Event event = currentEvent;
        // The closing record is built by createRecord from the open event and timestamped at the
        // pause.
        EventRecord endEvent = (EventRecord) event.createRecord();
        endEvent.setTimestamp(currentTime);
        long duration = currentTime - event.startTime;
        // A zero or negative elapsed time is logged as 1000. For example, a start and pause both
        // at 5000 give 0 and become 1000.
        if (duration <= 0) {
            duration = 1000;
        }
        endEvent.duration = duration;
        AppLog.receive(endEvent);
        // Clearing currentEvent makes a second pause without a resume return early.
        currentEvent = null;
        if (activity != null) {
            activity.isChild();
        }
    }

    public static EventRecord createEvent(String name, String type, long ts, String parentPage) {
        EventRecord event = new EventRecord();
        if (!TextUtils.isEmpty(type)) {

            // Example: name "Main" with type "list" gives "Main:list"; an empty or null type keeps
            // just the name.
            event.name = name + ":" + type;
        } else {
            event.name = name;
        }
        event.setTimestamp(ts);
        // The opening record gets -1, while the closing record from onActivityPaused always gets a
        // positive duration.
        event.duration = -1;
        if (parentPage == null) {
            parentPage = "";
        }
        event.extra = parentPage;
        AppLog.receive(event);
        return event;
    }
}
