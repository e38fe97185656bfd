/*
 * Registers a user through TaskOfNews.RegisterApp against a local ThirdAppServer, then opens
 * CalsaLioMainActivity and prints the Home tab and, after a click on ll_task, the Task tab.
 * TaskSettings.baseUrl is pointed at the server first so the SDK's requests reach it. Every
 * asynchronous step is awaited by pump(), which advances the main looper until a condition holds
 * or 30 s pass. pump() returns silently on timeout, so the dumps then show whatever had arrived.
 */
package com.calsalio.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.http.TaskSettings;
import com.calsalio.sdk.CalsaLioMainActivity;
import com.calsalio.sdk.TaskOfNews;
import com.calsalio.server.ThirdAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host app's part: register a user against the stand-in server, then open the reading-task
 * main screen, and print what the Home and Task tabs show (the texts of the view tree, by depth).
 * Run: mvn -o -B test -Dkotlin.compiler.daemon=false -Dtest=CalsaLioStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CalsaLioStart {

    @Test
    public void start() throws Exception {
        ThirdAppServer server = new ThirdAppServer(25, 60_000).start();
        // Must be set before RegisterApp, or the registration request would not go to this server.
        TaskSettings.baseUrl = server.baseUrl();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but must hand its result back.
        final String[] registered = new String[1];
        new TaskOfNews().RegisterApp("app-1", "secret-1", "user-42", 6, new TaskOfNews.OnTaskInfoReceived() {
            @Override
            public void onSuccess(String jsonInfo) {
                registered[0] = jsonInfo;
            }

            @Override
            public void onFailure(Throwable error) {
                // A failure also leaves a non-null value, so pump() stops at once instead of
                // waiting out its 30 s.
                registered[0] = "failed: " + error;
            }
        });
        pump(() -> registered[0] != null);
        System.out.println("RegisterApp -> " + registered[0]);

        ActivityController<CalsaLioMainActivity> controller = Robolectric.buildActivity(CalsaLioMainActivity.class).setup();
        CalsaLioMainActivity activity = controller.get();
        // Waits for both the progress text and the news list. Printing earlier would show a partly
        // filled Home tab.
        pump(() -> activity.homeFragment.progressText.length() > 0 && !activity.homeFragment.newsAdapter.data.isEmpty());
        System.out.println("== Home tab ==");
        print(activity.findViewById(android.R.id.content), "");

        activity.findViewById(com.calsalio.sdk.R.id.ll_task).performClick();
        pump(() -> activity.taskFragment.firstTitle.length() > 0);
        System.out.println("== Task tab ==");
        print(activity.findViewById(android.R.id.content), "");
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void pump(Callable<Boolean> done) throws Exception {
        // Wall-clock deadline of 30 s. The condition is checked before each step, so an
        // already-true condition returns without idling.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock by 20 ms and runs the posts that fall due,
            // including delayed ones. The 5 ms sleep lets background threads deliver. At roughly
            // 25 ms per round, the loop runs at most about 1200 times.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** The visible texts of the view tree, indented by depth. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
