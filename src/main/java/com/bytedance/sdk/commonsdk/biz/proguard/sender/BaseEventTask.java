/*
 * Adapts BaseTask for periodic checks: send runs verify, and the wait after a good run is
 * getInterval. By default the task is not run at once when started.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.sender;

/**
 * A worker that checks something every getInterval() (verify) rather than sending.
 */
public abstract class BaseEventTask extends BaseTask {

    public BaseEventTask(EventDispatcher dispatcher) {
        super(dispatcher);
    }

    public abstract boolean verify();

    public abstract long getInterval();

    @Override
    public final boolean send() {
        return verify();
    }

    @Override
    public final long getDelayMillis() {
        return getInterval();
    }

    @Override
    public boolean isSync() {
        return false;
    }
}
