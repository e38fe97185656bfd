/*
 * Keeps a shared request count in an AtomicLong, updated by compare-and-set retry loops;
 * Long.MAX_VALUE means unbounded, which saturating addition caps at and production leaves
 * unchanged.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.backpressure;

import java.util.concurrent.atomic.AtomicLong;

public final class BackpressureHelper {

    public static long getAndAddRequested(AtomicLong requested, long n) {
        for (;;) {
            long current = requested.get();
            long update = addCapped(current, n);
            // On a lost race the loop rereads; the pre-addition value is returned.
            if (requested.compareAndSet(current, update)) {
                return current;
            }
        }
    }

    public static long produced(AtomicLong requested, long n) {
        for (;;) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }

            long update = current - n;
            if (update < 0) {
                throw new IllegalStateException("More produced than requested: " + update);
            }

            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }
    }

    public static long addCapped(long a, long b) {
        long u = a + b;
        // Sums of non-negative counts past MAX_VALUE wrap negative, e.g. MAX_VALUE + 1, so clamp.
        if (u < 0) {
            return Long.MAX_VALUE;
        }
        return u;
    }
}
