package com.bytedance.sdk.commonsdk.biz.proguard.sender;

/**
 * A worker the dispatcher runs again and again: after a good run it waits getDelayMillis(), after
 * a failed run (or one that left work to retry) the next of getIntervals().
 */
public abstract class BaseTask {
    public EventDispatcher dispatcher;
    private int failures;

    public BaseTask(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public abstract long[] getIntervals();

    public abstract String getName();

    /** Run at once when started, not after the first delay. */
    public abstract boolean isSync();

    public abstract boolean isEnabled();

    public abstract boolean send();

    public abstract long getDelayMillis();

    /**
     * One run; returns the wait before the next.
     */
    public final long work() {
        if (!isEnabled() || send() && !dispatcher.needRetry) {
            failures = 0;
            return getDelayMillis();
        }
        long[] intervals = getIntervals();
        return intervals[Math.min(failures++, intervals.length - 1)];
    }
}
