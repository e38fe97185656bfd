/*
 * Robolectric test of TaskFragment inside the main activity, against a server restarted with 25
 * articles and an hour between rounds for a user registered with a daily need of 6. It checks the
 * task rows when the tab is shown, and that data loads again when the fragment's view is rebuilt
 * or the tab is shown again. It also checks that hiding the tab cancels the shared countdown
 * timer.
 */
package com.calsalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.countdown.CountdownManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest extends ServerTestBase {

    /**
     * True for a clickable button whose text colour equals this opaque ARGB value. The first
     * round's button matches while that round is open, and stops matching once it is full.
     */
    private static boolean red(TextView go) {
        return go.isClickable() && go.getCurrentTextColor() == 0xfff73d41;
    }

    @Test
    public void roundsShowCountsButtonStatesAndTheWaitForTheNextRound() throws Exception {
        // 3600000 ms is one hour between rounds, which the countdown later shows as 0 hours and 59
        // minutes.
        startServer(25, 3600000);
        register(6);
        ActivityController<CalsaLioMainActivity> controller = openMain();
        try {
            CalsaLioMainActivity activity = controller.get();
            TaskFragment task = activity.taskFragment;
            activity.switchTab(1);
            // The third title only changes once task data has loaded, so it serves as the load
            // signal; round 1 then shows 0 of /2.
            until(() -> "任务3：阅读2篇".equals(task.thirdTitle.getText().toString()));
            assertEquals("0", task.firstTaskCount.getText().toString());
            assertEquals("/2", task.firstTaskTotal.getText().toString());
            assertTrue(red(task.firstGoButton));
            assertFalse(task.secondGoButton.isClickable());
            assertEquals(0xffffffff, task.thirdGoButton.getCurrentTextColor());
            assertEquals(View.GONE, task.secondTimeInterval.getVisibility());

            // view made again for the same fragment (as back from the back stack): loads again
            activity.getSupportFragmentManager().beginTransaction().detach(task).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(task).commitNow();
            until(() -> "任务3：阅读2篇".equals(task.thirdTitle.getText().toString()));

            // Two reads fill round 1, so round 2 has to wait out the full hour.
            reportRead(1);
            reportRead(2);
            // shown again: reloads (round 1 full, round 2 waits an hour)
            activity.switchTab(0);
            activity.switchTab(1);
            // The minutes show 59 once the remaining wait, just under an hour, is displayed. Round
            // 1 then shows 2 done, and round 2 shows its wait instead of its button.
            until(() -> "59".equals(task.secondMinutes.getText().toString()));
            assertEquals("2", task.firstTaskCount.getText().toString());
            assertEquals(2, task.firstProgress.getProgress());
            assertFalse(red(task.firstGoButton));
            assertEquals(View.VISIBLE, task.secondTimeInterval.getVisibility());
            assertEquals(View.GONE, task.secondGoButton.getVisibility());
            assertEquals("0", task.secondHours.getText().toString());
            assertEquals(View.VISIBLE, task.thirdGoButton.getVisibility());

            // hidden: the countdown stops
            activity.switchTab(0);
            // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
            // so the throw proves hiding the tab stopped the countdown.
            try {
                CountdownManager.getInstance().timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                    }
                }, 0);
                throw new AssertionError("timer still running");
            } catch (IllegalStateException cancelled) {
                // expected
            }
        } finally {
            // Destroyed in finally, so a failed assert still tears the activity down before the
            // server stops.
            controller.pause().stop().destroy();
        }
    }
}
