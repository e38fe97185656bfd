/*
 * Drives a plain Activity through its lifecycle under Robolectric and checks the page records the
 * tracker hands to AppLog. Resume sends a start record, and pause sends an end record with a
 * positive duration. A return without a fresh create is marked with the previous page as parent,
 * and the last stop clears the current page. The tracker holds its state in static fields, so
 * tearDown resets them before the next test.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.apm.applog.AppLog;
import com.bytedance.sdk.commonsdk.biz.proguard.record.EventRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tracker MyApp registers records the app's pages. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Before
    public void setUp() {
        AppLog.reset();
    }

    @After
    public void tearDown() {
        ActivityTracker.currentPage = null;
        ActivityTracker.currentEvent = null;
        ActivityTracker.startedCount = 0;
        ActivityTracker.createdActivities.clear();
    }

    /**
     * Reads the i-th record AppLog has received since the reset in setUp.
     */
    private EventRecord received(int i) {
        return (EventRecord) AppLog.received.get(i);
    }

    @Test
    public void visibleActivitySendsStartAndEndPageRecords() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        EventRecord start = received(0);
        assertEquals(Activity.class.getName(), start.name);
        // The start record of a freshly created page has duration -1, an empty extra and coldStart
        // 0.
        assertEquals(-1, start.duration);
        assertEquals("", start.extra);
        assertEquals(0, start.coldStart);

        controller.pause();
        // Pause adds only the end record, which brings the count to two.
        assertEquals(2, AppLog.received.size());
        EventRecord end = received(1);
        assertEquals(Activity.class.getName(), end.name);
        assertTrue(end.duration > 0);
        assertEquals(Activity.class.getName(), ActivityTracker.currentPage);
        assertNull(ActivityTracker.getActiveEvent());

        // back without a fresh create: marked 1, and the previous page is its parent
        controller.resume();
        assertEquals(1, received(2).coldStart);
        assertEquals(Activity.class.getName(), received(2).extra);

        // the last stop while a page is recorded forgets it
        controller.pause().stop();
        assertNull(ActivityTracker.currentPage);
    }
}
