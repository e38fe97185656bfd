/*
 * Runs the main activity against the test server and checks tab switching. The home tab starts
 * selected, with the task fragment not yet added. Tapping the task tab hides home and loads the
 * task titles, and the first task's go button hides the task tab and returns to home. until()
 * polls for the results of asynchronous loads, and the finally block destroys the activity even
 * when an assertion fails.
 */
package com.calsalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalsaLioMainActivityTest extends ServerTestBase {

    @Test
    public void tabsSwitchWithShowHideAndTaskGoButtonReturnsHome() throws Exception {
        // Registering with 6 makes the home progress read 0/6.
        register(6);
        ActivityController<CalsaLioMainActivity> controller = Robolectric.buildActivity(CalsaLioMainActivity.class).setup();
        try {
            CalsaLioMainActivity activity = controller.get();
            until(() -> activity.homeFragment.newsAdapter.data.size() == 10);
            assertEquals("0/6", activity.homeFragment.progressText.getText().toString());
            assertTrue(activity.findViewById(R.id.text_home).isSelected());
            // The task fragment is added only on the first switch to its tab.
            assertFalse(activity.taskFragment.isAdded());

            activity.findViewById(R.id.ll_task).performClick();
            assertTrue(activity.homeFragment.isHidden());
            assertTrue(activity.findViewById(R.id.img_selector_task).isSelected());
            until(() -> "任务1：阅读2篇".equals(activity.taskFragment.firstTitle.getText().toString()));

            TextView go = activity.findViewById(R.id.text_go_first);
            assertEquals(View.VISIBLE, go.getVisibility());
            go.performClick();
            assertTrue(activity.taskFragment.isHidden());
            assertFalse(activity.homeFragment.isHidden());
            assertTrue(activity.findViewById(R.id.text_home).isSelected());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
