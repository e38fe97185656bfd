/*
 * Checks that the shared CountdownManager writes hours, minutes and seconds into three TextViews
 * and posts the string refresh on the default EventBus when a countdown runs out. The subscriber
 * is unregistered and the instance's timer cancelled in finally, so neither lives on into other
 * tests.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountdownManagerTest {

    /**
     * Subscriber that opens its latch on the first refresh event and ignores other strings.
     */
    public static class Refreshes {
        final CountDownLatch latch = new CountDownLatch(1);

        @Subscribe
        public void onEvent(String event) {
            if ("refresh".equals(event)) {
                latch.countDown();
            }
        }
    }

    @Test
    public void ticksHoursMinutesSecondsThenPostsRefresh() throws Exception {
        TextView hour = new TextView(RuntimeEnvironment.getApplication());
        TextView minute = new TextView(RuntimeEnvironment.getApplication());
        TextView second = new TextView(RuntimeEnvironment.getApplication());
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            // 3725000 ms is 3600000 + 120000 + 5000, so 1 hour, 2 minutes and 5 seconds, shown
            // without leading zeros; the sleep lets the timer tick and idling the main looper runs
            // queued main-thread work before the texts are read.
            CountdownManager.getInstance().startCountdown(3725000, hour, minute, second);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1", hour.getText().toString());
            assertEquals("2", minute.getText().toString());
            assertEquals("5", second.getText().toString());

            // 1500 ms is 1 whole second; the refresh is awaited for at most 4 seconds, then the
            // looper is idled so the last text update is applied.
            CountdownManager.getInstance().startCountdown(1500, hour, minute, second);
            assertTrue(refreshes.latch.await(4, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1", second.getText().toString());
        } finally {
            EventBus.getDefault().unregister(refreshes);
            CountdownManager.getInstance().timer.cancel();
        }
    }
}
