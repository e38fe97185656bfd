/*
 * Drives EventDispatcher and its tasks against a MockWebServer whose dispatcher is a LogCollector,
 * which records posted packs, heartbeats and verify cookies and answers according to its room
 * count. setUp resets AppLog, starts the server and builds a dispatcher with app id 1234 whose
 * report config holds device_id d1. Tests put events in the store or in pendingEvents, run
 * SenderTask.send or start tasks on the main looper, and advance the looper clock to reach
 * throttle windows, sampling windows, sessions and heartbeats. The throttle level is also checked
 * where it persists, in the network config's preferences.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.apm.applog.AppLog;
import com.apm.applog.server.LogCollector;
import com.bytedance.sdk.commonsdk.biz.proguard.downgrade.DowngradeController;
import com.bytedance.sdk.commonsdk.biz.proguard.event.Event;
import com.bytedance.sdk.commonsdk.biz.proguard.event.LaunchEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.AppConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.NetworkConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.ReportConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.store.EventItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

// The engine reads System.currentTimeMillis(); instrumented, it follows the looper's clock, as ShadowSystem does.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bytedance.sdk.commonsdk.biz.proguard")
public class LogEngineTest {
    private final LogCollector collector = new LogCollector();
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private EventDispatcher dispatcher;
    /**
     * The network config's preferences hold sender_downgrade_index and sender_downgrade_time,
     * which a new SenderTask reads back.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // AppLog is reset before each test because later checks count its flushed records and
        // verify states.
        AppLog.reset();
        // The collector is set before the server starts so every request reaches it.
        server.setDispatcher(collector);
        server.start();
        app = RuntimeEnvironment.getApplication();
        dispatcher = newDispatcher("1234");
        dispatcher.reportConfig.put("device_id", "d1");
        prefs = dispatcher.networkConfig.sp;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The AppConfig points at the server root and the dispatcher runs on the main looper, so
     * idling that looper drives its scheduled work.
     */
    private EventDispatcher newDispatcher(String appId) {
        return new EventDispatcher(new AppConfig(app, appId, server.url("/").toString()),
                new ReportConfig(app), new NetworkConfig(app), Looper.getMainLooper());
    }

    private void store(Event... events) {
        // Puts events straight into the event store, so the next send has packs ready without a
        // session flush.
        dispatcher.getEventStore().dispatch(new ArrayList<>(Arrays.asList(events)));
    }

    /**
     * A pack with a launch key is a launch pack; any other pack counts as an event pack.
     */
    private static String kind(JSONObject pack) {
        return pack.has("launch") ? "launch" : "event";
    }

    @Test
    public void senderPostsPacksAndThrottlesWhenTheServiceJams() throws Exception {
        dispatcher.session.enabled = true;
        dispatcher.networkConfig.allowNoLaunch = true;
        AppLog.setHeaderCustomCallback(header -> header.remove("device_id"));
        // The assertions below expect one accepted pack and one left pending with status 503, and
        // the header callback removes device_id from every posted header.
        collector.room = 1;
        store(new Event("early"), new LaunchEvent(), new Event("click"));
        SenderTask task = new SenderTask(dispatcher);

        // send returns true even though a post jammed; the jam raises the downgrade index to 1,
        // stores it and sets needRetry.
        assertTrue(task.send());

        assertEquals(1, collector.packs.size());
        JSONObject header = collector.packs.get(0).getJSONObject("header");
        assertTrue(header.has("access"));
        assertFalse(header.has("device_id"));
        assertEquals("launch", kind(collector.packs.get(0)));
        assertEquals(1, task.downgrade.downgradeIndex);
        assertEquals(1, prefs.getInt("sender_downgrade_index", 0));
        assertTrue(dispatcher.needRetry);
        ArrayList<EventItem> pending = dispatcher.getEventStore().getPending();
        assertEquals(1, pending.size());
        assertEquals(503, pending.get(0).status);
    }

    @Test
    public void throttleWindowAndLevelStepsUpAndDown() throws Exception {
        SenderTask task = new SenderTask(dispatcher);
        DowngradeController downgrade = task.downgrade;
        dispatcher.networkConfig.allowNoLaunch = true;
        // With room 0 the launch post jams, raising the index to 1 and stamping
        // sender_downgrade_time.
        collector.room = 0;
        store(new LaunchEvent());
        task.send();
        assertEquals(1, downgrade.downgradeIndex);
        long changed = prefs.getLong("sender_downgrade_time", 0);
        assertTrue(changed > 0);

        // level 1 allows one send per 2 minutes and the jammed post used it: new packs wait
        collector.room = 10;
        store(new Event("a"));
        task.send();
        assertEquals(0, collector.packs.size());
        // Two packs wait: the jammed launch pack and the new event pack.
        assertEquals(2, dispatcher.getEventStore().getPending().size());

        // next window: both waiting packs go out, each success counts toward stepping down
        downgrade.timestamp -= DowngradeController.DOWNGRADE_LEVELS[1][0];
        task.send();
        assertEquals(2, collector.packs.size());
        assertEquals(0, dispatcher.getEventStore().getPending().size());
        assertEquals(2, downgrade.level);
        // Two successes leave the success count at 2 while the index stays at 1.
        assertEquals(1, downgrade.downgradeIndex);
        assertFalse(dispatcher.needRetry);

        // 30 minutes after the last change, a success steps one level down and stores it
        downgrade.timestamp -= DowngradeController.DOWNGRADE_LEVELS[1][0];
        // 1800001 ms is one past 30 minutes (1800000), so the last change lies just beyond that
        // limit.
        downgrade.lastTime -= 1800001L;
        store(new LaunchEvent());
        task.send();
        assertEquals(0, downgrade.downgradeIndex);
        assertEquals(0, prefs.getInt("sender_downgrade_index", 1));
        // The step down rewrites the stored time from the clock, which has not gone back, hence >=
        // rather than a fixed value.
        assertTrue(prefs.getLong("sender_downgrade_time", 0) >= changed);
    }

    @Test
    public void samplingDropsNewPacksAndWindowLimitCapsTheCount() {
        NetworkConfig config = dispatcher.networkConfig;
        config.samplingRate = 10000;
        config.windowLimit = 1;
        store(new Event("a"), new LaunchEvent());
        long before = ShadowSystem.currentTimeMillis();
        // With this sampling rate and a limit of 1 nothing is posted: both packs stay pending and
        // retry is set.
        assertTrue(new SenderTask(dispatcher).send());
        assertEquals(0, collector.packs.size());
        assertEquals(2, dispatcher.getEventStore().getPending().size());
        assertTrue(dispatcher.needRetry);
        // first pack opened a window aligned to its length, the second found the window full
        assertEquals(1, config.windowCount);
        // windowStart is the clock rounded down to a multiple of windowMillis; with a window of
        // 60000 and a clock of 125000 it would be 120000, never older than one window.
        assertEquals(0, config.windowStart % config.windowMillis);
        assertTrue(config.windowStart > before - config.windowMillis);

        // under the limit every pack tried, new and waiting, takes a slot
        config.windowLimit = 5;
        // The window is moved to now with a zero count, so only this send's packs are counted.
        config.windowStart = ShadowSystem.currentTimeMillis();
        config.windowCount = 0;
        store(new LaunchEvent(), new Event("b"));
        new SenderTask(dispatcher).send();
        assertEquals(3, config.windowCount);
    }

    @Test
    public void nonLaunchPacksCountAsSentWithoutPostAndNoHeaderSendsNothing() throws Exception {
        // The event pack leaves the store with the launch pack though only the launch is posted,
        // and no retry is set.
        store(new Event("a"), new LaunchEvent());
        assertTrue(new SenderTask(dispatcher).send());
        assertEquals(1, collector.packs.size());
        assertEquals("launch", kind(collector.packs.get(0)));
        assertEquals(0, dispatcher.getEventStore().getPending().size());
        assertFalse(dispatcher.needRetry);

        dispatcher.reportConfig.put("ratio", Double.NaN);
        store(new LaunchEvent());
        // Neither failing send posts anything: the NaN ratio case and a fresh dispatcher without
        // the device_id put in setUp both return false, leaving the request count at the single
        // launch post.
        assertFalse(new SenderTask(dispatcher).send());
        EventDispatcher empty = newDispatcher("1234");
        assertFalse(new SenderTask(empty).send());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void congestionLevelIsRestoredWithinThreeHoursElseCleared() {
        long now = ShadowSystem.currentTimeMillis();
        prefs.edit().putLong("sender_downgrade_time", now - 3600000L).putInt("sender_downgrade_index", 2).commit();
        // An index stored one hour ago (3600000 ms) is restored by a new SenderTask.
        assertEquals(2, new SenderTask(dispatcher).downgrade.downgradeIndex);

        // 10800001 ms is one past three hours (10800000), so the index reads 0 and both keys are
        // removed.
        prefs.edit().putLong("sender_downgrade_time", now - 10800001L).commit();
        assertEquals(0, new SenderTask(dispatcher).downgrade.downgradeIndex);
        assertFalse(prefs.contains("sender_downgrade_time"));
        assertFalse(prefs.contains("sender_downgrade_index"));

        // with congestion control off a jam changes no level
        dispatcher.networkConfig.sConfig.congestionControl = false;
        // Room 0 jams the post as in the other tests, yet neither the index nor its key is
        // written.
        collector.room = 0;
        store(new LaunchEvent());
        SenderTask task = new SenderTask(dispatcher);
        task.send();
        assertEquals(0, task.downgrade.downgradeIndex);
        assertFalse(prefs.contains("sender_downgrade_index"));
    }

    @Test
    public void eventsOfAStartedSessionArePostedWithItsLaunchAndLeaveTheStoreAfterA200() throws Exception {
        collector.room = 0;
        dispatcher.startSession();
        dispatcher.pendingEvents.add(new Event("open_home"));
        dispatcher.pendingEvents.add(new Event("click_news"));
        // Idling after startSession moves both pending events into the store; the first send then
        // jams and leaves a single pending pack, so the events travel in one pack with the launch.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dispatcher.pendingEvents.isEmpty());
        dispatcher.start(new SenderTask(dispatcher));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, collector.packs.size());
        assertEquals(1, dispatcher.getEventStore().getPending().size());

        collector.room = 10;
        // Three minutes of looper time let the started task send again; with room 10 the waiting
        // pack goes out with device_id d1, the launch under launch and the events in order under
        // event, index 1 being the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(1, collector.packs.size());
        JSONObject pack = collector.packs.get(0);
        assertEquals("d1", pack.getJSONObject("header").getString("device_id"));
        assertEquals("launch", pack.getJSONArray("launch").getJSONObject(0).getString("event"));
        assertEquals("click_news", pack.getJSONArray("event").getJSONObject(1).getString("event"));
        assertEquals(0, dispatcher.getEventStore().getPending().size());
        dispatcher.stop();
    }

    @Test
    public void anIdleEngineReportsThePlaySessionOnce() {
        dispatcher.startSession();
        // Twenty seconds pass before the first event, matching the 20000 ms duration the
        // play_session record reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        dispatcher.getEventHandler().dispatch(new ArrayList<>(Arrays.asList(new Event("click"))));
        dispatcher.start(new SenderTask(dispatcher));
        // Four more minutes with the sender running still leave one flushed record, so the session
        // is reported once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        dispatcher.stop();
        assertEquals(1, AppLog.getInstance(app).flushed.size());
        // Each flushed entry holds the event name first and a Bundle of its parameters second.
        Object[] session = AppLog.getInstance(app).flushed.get(0);
        assertEquals("play_session", session[0]);
        assertEquals(20000, ((Bundle) session[1]).getLong("duration"));
        assertTrue(((Bundle) session[1]).getLong("start_time") > 0);
    }

    @Test
    public void flushWithoutAppIdLeavesWaitingEventsAndWithoutRecordDoesNothing() {
        // With an empty app id, startSession and idling leave the event in pendingEvents while the
        // store's parse reports one entry.
        dispatcher = newDispatcher("");
        dispatcher.pendingEvents.add(new Event("click"));
        dispatcher.startSession();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dispatcher.getEventStore().parse(new JSONObject()).size());
        assertEquals(1, dispatcher.pendingEvents.size());

        // EventFlushTask is run directly, then the looper is idled so work it posts runs before
        // the store is read again.
        new EventFlushTask(dispatcher).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dispatcher.getEventStore().parse(new JSONObject()).size());
    }

    @Test
    public void verifyHeartbeatStopsAfterMoreThanThreeFailuresInARow() {
        // Only cookie-2 is open on the collector, so cookie-1 heartbeats fail while cookie-2 keeps
        // succeeding.
        collector.openVerifyCookies.add("cookie-2");
        dispatcher.start(new RangersEventVerifyTask(dispatcher, "cookie-1"));
        dispatcher.start(new RangersEventVerifyTask(dispatcher, "cookie-2"));
        // After 3000 ms cookie-1 has sent three heartbeats and has no verify state; by 4000 ms it
        // is marked false, and 5000 ms later it has sent only four while cookie-2 reached nine.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(3, Collections.frequency(collector.heartbeats, "cookie-1"));
        assertNull(AppLog.getInstance(app).rangersEventVerify.get("cookie-1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Boolean.FALSE, AppLog.getInstance(app).rangersEventVerify.get("cookie-1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(4, Collections.frequency(collector.heartbeats, "cookie-1"));
        assertEquals(9, Collections.frequency(collector.heartbeats, "cookie-2"));
        dispatcher.stop();

        // one success resets the run
        RangersEventVerifyTask task = new RangersEventVerifyTask(dispatcher, "cookie-3");
        collector.openVerifyCookies.add("cookie-3");
        // verify returns true on success and resets failCount to 0; after the cookie is closed one
        // failure raises it to 1.
        assertTrue(task.verify());
        assertEquals(0, task.failCount);
        collector.openVerifyCookies.remove("cookie-3");
        task.verify();
        assertEquals(1, task.failCount);
    }
}
