/*
 * Checks the requested-count helpers on one AtomicLong: adding returns the previous value,
 * producing subtracts and returns what is left, over-production throws and leaves the count
 * untouched, and a count at Long.MAX_VALUE stays unbounded.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.backpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;

public class BackpressureHelperTest {

    @Test
    public void requestsAddUpToSaturationAndProductionCountsDown() {
        AtomicLong requested = new AtomicLong();
        assertEquals(0, BackpressureHelper.getAndAddRequested(requested, 5));
        // 5 requested minus 3 produced leaves 2, so producing 3 more would go below zero.
        assertEquals(2, BackpressureHelper.produced(requested, 3));
        try {
            BackpressureHelper.produced(requested, 3);
            fail("over-production must be refused");
        } catch (IllegalStateException expected) {
            assertEquals(2, requested.get());
        }
        BackpressureHelper.getAndAddRequested(requested, Long.MAX_VALUE);
        assertEquals(Long.MAX_VALUE, requested.get());
        assertEquals(Long.MAX_VALUE, BackpressureHelper.produced(requested, 1000));
    }
}
