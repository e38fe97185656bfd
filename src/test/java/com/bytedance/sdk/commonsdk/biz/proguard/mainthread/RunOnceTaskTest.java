/*
 * Checks RunOnceTask: start runs doRun once however often it is called, inline when called on the
 * main thread and otherwise on a worker thread.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.mainthread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RunOnceTaskTest {

    /**
     * Records how often doRun ran and on which thread, with a latch so a test can wait for a run
     * on another thread.
     */
    static class Counting extends RunOnceTask {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch ran = new CountDownLatch(1);
        volatile Thread thread;

        @Override
        protected void doRun() {
            runs.incrementAndGet();
            thread = Thread.currentThread();
            ran.countDown();
        }
    }

    @Test
    public void runsOnceInlineOnTheMainThreadElseOnTheWorker() throws Exception {
        Counting onMain = new Counting();
        // Under Robolectric the test thread is the main thread, so the first start runs doRun
        // before returning and the second start is ignored.
        onMain.start();
        onMain.start();
        assertTrue(onMain.isStarted());
        assertEquals(1, onMain.runs.get());
        assertSame(Thread.currentThread(), onMain.thread);

        Counting elsewhere = new Counting();
        // Both starts come from a plain thread; doRun runs later on the worker, so the test waits
        // on the latch before reading the count and the thread name.
        Thread caller = new Thread(() -> {
            elsewhere.start();
            elsewhere.start();
        });
        caller.start();
        caller.join();
        assertTrue(elsewhere.ran.await(2, TimeUnit.SECONDS));
        assertEquals(1, elsewhere.runs.get());
        assertEquals("TaskExecutor-worker", elsewhere.thread.getName());
    }
}
