/*
 * Robolectric tests for JiantouMyWebViewActivity, opened with article id 3 and a URL on the local
 * server after a user is registered with a daily count of 5. Setup drives the activity to resumed
 * and keeps its WebView shadow. Each test then fires the chrome client's progress callback, the
 * web client's URL override or the last JavaScript callback by hand. A String subscriber on the
 * default EventBus records what the activity posts, and teardown destroys the activity only if a
 * test has not already done so.
 */
package com.calsalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JiantouMyWebViewActivityTest extends ServerTestBase {

    /**
     * Collects every String posted on the default EventBus while registered, in posting order;
     * tests compare its toString form, such as [refresh].
     */
    public static class Events {
        public final List<String> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            posted.add(event);
        }
    }

    private final Events events = new Events();
    /**
     * Kept so tests can drive lifecycle steps: pause then resume to mimic leaving and coming back,
     * and destroy after the activity finishes.
     */
    private ActivityController<JiantouMyWebViewActivity> controller;
    private JiantouMyWebViewActivity activity;
    private ShadowWebView web;

    @Before
    public void open() throws Exception {
        // Registration runs before the activity is built, so the settings it stores are in place
        // before the page and any report are requested.
        register(5);
        // Registered before the activity is built, so events posted from setup onward are
        // recorded.
        EventBus.getDefault().register(events);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiantouMyWebViewActivity.class)
                .putExtra("id", 3L).putExtra("url", server.baseUrl() + "article/3");
        // setup() takes the activity through create, start and resume, so the first page load has
        // already been requested when the asserts run.
        controller = Robolectric.buildActivity(JiantouMyWebViewActivity.class, intent).setup();
        activity = controller.get();
        web = shadowOf(activity.webView);
    }

    @After
    public void close() {
        // Tests that call finishAndDestroy have already destroyed the activity, so the controller
        // is not driven through destroy a second time.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(events);
    }

    /**
     * Finishing follows answers from background threads, so the main looper is pumped until
     * isFinishing is true. The controller then destroys the activity, and tests can check what was
     * posted or sent on the way out.
     */
    private void finishAndDestroy() throws Exception {
        until(() -> activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void pageLoadEnablesTheButtonBlocksScrollingAndGuidesOnce() throws Exception {
        assertEquals(server.baseUrl() + "article/3", web.getLastLoadedUrl());
        assertFalse(activity.textButton.isClickable());
        // Progress below 100 only moves the bar and keeps it visible; the button stays
        // unclickable.
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // At 100 the button becomes clickable and the bar is gone. The injected script sets
        // overflow hidden, which stops the page from scrolling.
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertTrue(activity.textButton.isClickable());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(web.getLastEvaluatedJavascript().contains("overflow: hidden"));
        // The guide appears asynchronously. Its touchOtherMode of 1 and the NewbieGuide preference
        // jiantou_guide2 set to 1 record that it has been shown.
        until(() -> HomeFragment2Test.guideOf(activity) != null);
        assertEquals(1, activity.guideController.touchOtherMode);
        assertEquals(1, activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).getInt("jiantou_guide2", 0));

        // tapping the highlighted button: guide 2 goes, guide 3 and the JS click follow
        HomeFragment2Test.guideOf(activity).guidePage.highLights.get(0).getOptions().onClickListener.onClick(activity.textButton);
        // The guide is gone right after the highlight click and the evaluated script targets
        // js_name. Guide 3 arrives later, so it is awaited rather than asserted at once.
        assertNull(HomeFragment2Test.guideOf(activity));
        assertTrue(web.getLastEvaluatedJavascript().contains("getElementById('js_name')"));
        until(() -> HomeFragment2Test.guideOf(activity) != null);
    }

    @Test
    public void goButtonClicksTheLinkAndAPageWithoutItReportsABadLink() throws Exception {
        // The button only responds after full progress, so the load is completed first.
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        activity.textButton.performClick();
        assertTrue(web.getLastEvaluatedJavascript().contains("js_name.click()"));
        // The script result comes back JSON-quoted. A quoted 1 sends nothing, so the request count
        // stays at the single registration call.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"1\"");
        assertEquals(0, server.server.getRequestCount() - 1);

        // A quoted 0 makes the activity finish. The first recorded request is the registration,
        // skipped by takeRequest, the next is the report, and refresh is posted.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"0\"");
        finishAndDestroy();
        server.server.takeRequest();
        assertEquals("/api/web/third-app/third-app-report-data", server.server.takeRequest().getPath());
        assertEquals("[refresh]", events.posted.toString());
    }

    @Test
    public void weixinLinkLeavesAndAReturnAfterSixSecondsReportsTheRead() throws Exception {
        // A weixin scheme URL is taken over (true) and sent out as a new-task VIEW intent, while
        // the WebView keeps the article URL it had loaded.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "weixin://dl/article/3"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://dl/article/3", out.getDataString());
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(server.baseUrl() + "article/3", web.getLastLoadedUrl());

        // back after 2 s: warned, nothing reported
        activity.leaveTime = System.currentTimeMillis() - 2000;
        controller.pause().resume();
        // Under 6 s the activity shows the short-read warning, and its positive button closes it
        // without finishing the activity.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals("阅读时间少于6秒，请重新阅读原文", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(activity.isFinishing());

        // back after 7 s: reported, counted, broadcast
        activity.leaveTime = System.currentTimeMillis() - 7000;
        controller.pause().resume();
        finishAndDestroy();
        assertEquals("[read_success]", events.posted.toString());
    }

    @Test
    public void aReadThatIsNotCountedBroadcastsRefresh() throws Exception {
        // The read is reported through the helper, then reportReadResult(false) acts as an
        // uncounted answer, so the activity finishes and posts refresh rather than read_success.
        reportRead(3);
        activity.reportReadResult(false);
        finishAndDestroy();
        assertEquals("[refresh]", events.posted.toString());
    }

    @Test
    public void backWalksTheHistoryThenFinishes() throws Exception {
        // With history present, back calls goBack once and consumes the key without finishing.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Without history, back finishes the activity, which then posts refresh.
        web.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        finishAndDestroy();
        assertEquals("[refresh]", events.posted.toString());
    }
}
