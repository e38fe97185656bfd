/*
 * Runs the home news fragment against the test server. It checks the read progress, the paged news
 * list with its load-more footer, pull-to-refresh and opening an article from a row. It also
 * checks the first-run guide layers shown over a row and over the article page's button, and the
 * tip dialog a reported read brings up before the progress animates. Guides are found by scanning
 * the content view for a GuideLayout, and taps are sent as raw down and up touch events so a test
 * can see whether the guide consumed the touch.
 */
package com.calsalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.sdk.commonsdk.biz.proguard.countdown.TipsDialog;
import com.calsalio.sdk.hubert.guide.core.GuideLayout;

import app.ui.listener.RefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test extends ServerTestBase {

    /**
     * Scrolls to the last adapter position, which includes the load-more footer while one is
     * shown, so the list reaches its end.
     */
    private static void scrollToEnd(HomeFragment2 home) {
        home.newsList.scrollToPosition(home.newsAdapter.getItemCount() - 1);
    }

    @Test
    public void progressAndNewsPagesUntilTotalCountThenPullToRefresh() throws Exception {
        register(5);
        reportRead(9);
        ActivityController<CalsaLioMainActivity> controller = openMain();
        try {
            HomeFragment2 home = controller.get().homeFragment;
            // One read out of 5 gives "1/5" and a progress of 20, that is 1 / 5 × 100.
            assertEquals("1/5", home.progressText.getText().toString());
            assertEquals(20f, home.progressBar.progress, 0.01f);
            assertEquals(10, home.newsAdapter.data.size());
            View first = home.newsList.getLayoutManager().findViewByPosition(0);
            assertEquals("资讯 1", ((TextView) first.findViewById(R.id.text_title)).getText().toString());
            // The from line joins the author name and the publish time with no separator.
            assertEquals("作者22026-12-16 09:00", ((TextView) first.findViewById(R.id.text_from)).getText().toString());

            scrollToEnd(home);
            // Pages hold 10 items: page 2 brings the list to 20 and sets pageIndex to 2. A short
            // page of 5 then reaches the 25 total and sets the footer status to 4.
            until(() -> home.newsAdapter.data.size() == 20);
            assertEquals(2, home.pageIndex);
            scrollToEnd(home);
            until(() -> home.newsAdapter.data.size() == 25 && home.newsAdapter.loadMoreView.status == 4);
            assertFalse(home.newsAdapter.nextLoadEnable);
            // The 25 rows plus the footer make 26 adapter items, and no further load is enabled.
            assertEquals(26, home.newsAdapter.getItemCount());

            // A refresh drops back to page 1 with 10 items, resets the footer status to 1 and
            // stops the refresh indicator.
            new RefreshListener(home).onRefresh();
            until(() -> home.newsAdapter.data.size() == 10);
            assertEquals(1, home.pageIndex);
            assertEquals(1, home.newsAdapter.loadMoreView.status);
            assertFalse(home.refreshLayout.isRefreshing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pagingEndsOnAFullLastPageAndOnAnEmptyList() throws Exception {
        // With the server started as 20, 0, the second page is a full page of 10, yet paging still
        // ends at 20 items with footer status 4.
        startServer(20, 0);
        register(5);
        ActivityController<CalsaLioMainActivity> controller = openMain();
        HomeFragment2 home = controller.get().homeFragment;
        scrollToEnd(home);
        until(() -> home.newsAdapter.data.size() == 20 && home.newsAdapter.loadMoreView.status == 4);

        // After the server is restarted as 0, 0, a refresh empties the list, and the adapter
        // counts 0 items with no footer.
        startServer(0, 0);
        register(5);
        new RefreshListener(home).onRefresh();
        until(() -> home.newsAdapter.data.isEmpty());
        assertEquals(0, home.newsAdapter.getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void tappingARowOpensTheArticle() throws Exception {
        register(5);
        ActivityController<CalsaLioMainActivity> controller = openMain();
        try {
            HomeFragment2 home = controller.get().homeFragment;
            // Row positions start at 0 and article ids at 1, so position 2 opens id 3 with its
            // article URL on the test server.
            home.newsList.getLayoutManager().findViewByPosition(2).performClick();
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(JiantouMyWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(3L, intent.getLongExtra("id", 0));
            assertEquals(server.baseUrl() + "article/3", intent.getStringExtra("url"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Returns whether the view consumed the down event; the up event follows 50 ms later at the
     * same point.
     */
    private static boolean tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        boolean down = view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return down;
    }

    /**
     * Returns the first GuideLayout among the direct children of the content view, or null when
     * none is attached.
     */
    static GuideLayout guideOf(android.app.Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GuideLayout) {
                return (GuideLayout) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void firstTimeGuideOverTheSecondRowOpensItsArticleAfterARefresh() throws Exception {
        register(5);
        ActivityController<CalsaLioMainActivity> controller = openMain();
        try {
            CalsaLioMainActivity activity = controller.get();
            until(() -> guideOf(activity) != null);
            GuideLayout guide = guideOf(activity);
            // Showing the first guide stores 1 under its key in the NewbieGuide preferences.
            assertEquals(1, activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).getInt("jiantou_guide1", 0));
            // the refresh binds row 2 again: a new controller, the shown layer stays the first one's
            HomeFragment2 home = activity.homeFragment;
            new RefreshListener(home).onRefresh();
            until(() -> home.newsAdapter.guideHelper != guide.controller);

            // The hole is the first highlight's rectangle, measured in the guide's coordinates.
            RectF hole = guide.guidePage.highLights.get(0).getRectF(guide);
            assertFalse("outside the hole touches pass through", tap(guide, hole.centerX(), hole.bottom + 5));
            // A tap inside the hole is consumed, removes the guide and opens row 2's article, id
            // 2, although the shown layer belongs to the controller from before the refresh.
            assertTrue(tap(guide, hole.centerX(), hole.centerY()));
            assertNull(guideOf(activity));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(2L, intent.getLongExtra("id", 0));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void guideThreeGoesOnATapAfterAShortReadAndTheButtonWorksAgain() throws Exception {
        register(5);
        ActivityController<CalsaLioMainActivity> controller = openMain();
        controller.get().homeFragment.newsList.getLayoutManager().findViewByPosition(0).performClick();
        ActivityController<JiantouMyWebViewActivity> article = Robolectric.buildActivity(JiantouMyWebViewActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        try {
            JiantouMyWebViewActivity page = article.get();
            ShadowWebView web = shadowOf(page.webView);
            // After the page reports full load progress, the test waits for guide two, whose first
            // highlight is the page's button.
            web.getWebChromeClient().onProgressChanged(page.webView, 100);
            until(() -> guideOf(page) != null);
            GuideLayout guide2 = guideOf(page);
            RectF button = guide2.guidePage.highLights.get(0).getRectF(guide2);
            assertTrue(tap(guide2, button.centerX(), button.centerY()));
            // Keeps the callback of the script run by that tap, to compare with the one from the
            // later tap.
            Object firstClick = web.getLastEvaluatedJavascriptCallback();
            until(() -> guideOf(page) != null && guideOf(page) != guide2);

            // Sets leaveTime 2000 ms before now, so pause and resume count as a return after 2 s,
            // which brings up an alert whose positive button is then pressed.
            web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "weixin://dl/article/1");
            page.leaveTime = System.currentTimeMillis() - 2000;
            article.pause().resume();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            View content = page.findViewById(android.R.id.content);
            // A tap near the top-left corner dismisses guide three.
            tap(content, 5, 5);
            assertNull(guideOf(page));
            tap(content, button.centerX(), button.centerY());
            // Idling the main looper runs the work posted by the tap, so the script has been
            // evaluated before the checks below.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(web.getLastEvaluatedJavascript().contains("js_name.click()"));
            // The button tap runs the click script again, this time with a new callback.
            assertNotSame(firstClick, web.getLastEvaluatedJavascriptCallback());
        } finally {
            article.pause().stop().destroy();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aReportedReadShowsTheTipThenAnimatesTheProgress() throws Exception {
        register(5);
        ActivityController<CalsaLioMainActivity> controller = openMain();
        try {
            HomeFragment2 home = controller.get().homeFragment;
            assertEquals("0/5", home.progressText.getText().toString());
            // read article 1: open it from the list, go out to WeChat for 7 s, come back
            home.newsList.getLayoutManager().findViewByPosition(0).performClick();
            // The article activity is built from the intent that the row tap started.
            ActivityController<JiantouMyWebViewActivity> article = Robolectric.buildActivity(JiantouMyWebViewActivity.class,
                    shadowOf(controller.get()).getNextStartedActivity()).setup();
            shadowOf(article.get().webView).getWebViewClient().shouldOverrideUrlLoading(article.get().webView, "weixin://dl/article/1");
            // Moving leaveTime 7000 ms back makes the return look like 7 s away, after which the
            // article finishes itself.
            article.get().leaveTime -= 7000;
            article.pause().resume();
            until(() -> article.get().isFinishing());
            article.pause().stop().destroy();
            until(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
            TipsDialog tips = (TipsDialog) ShadowDialog.getLatestDialog();
            assertEquals("再看4篇可领取奖励", tips.tipText.getText().toString());
            TextView button = tips.findViewById(R.id.text_submit);
            assertEquals("继续观看", button.getText().toString());
            // The tip appears while the progress text still reads "0/5".
            assertEquals("0/5", home.progressText.getText().toString());

            button.performClick();
            assertFalse(tips.isShowing());
            // Only after the button closes the tip does the progress animate to "1/5" and 20.
            until(() -> "1/5".equals(home.progressText.getText().toString()));
            assertEquals(20f, home.progressBar.progress, 0.01f);

            // Built directly with 5, 5, 1, the tip shows the completed text and a different button
            // label.
            TipsDialog done = new TipsDialog(controller.get(), 5, 5, 1);
            assertEquals("恭喜您已完成任务", done.tipText.getText().toString());
            assertEquals("确定", ((TextView) done.findViewById(R.id.text_submit)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
