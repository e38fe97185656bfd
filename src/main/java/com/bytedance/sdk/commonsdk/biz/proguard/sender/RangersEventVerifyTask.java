/*
 * Repeating check for one event name that asks EventVerifier about that event and counts
 * consecutive failures. Once the count passes three, it switches Rangers event verification off
 * for that name through the AppLog instance. It is always enabled and reports a single interval of
 * 1000.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.sender;

import com.apm.applog.AppLog;

import com.bytedance.sdk.commonsdk.biz.proguard.verify.EventVerifier;

public class RangersEventVerifyTask extends BaseEventTask {

    /**
     * Counts consecutive failures only: a success resets it, so fail, fail, pass leaves 0.
     */
    public int failCount = 0;
    public final String eventName;
    public final EventDispatcher dispatcher;
    public final AppLog appLog;

    public RangersEventVerifyTask(EventDispatcher dispatcher, String eventName) {
        super(dispatcher);
        this.eventName = eventName;
        this.dispatcher = dispatcher;
        this.appLog = AppLog.getInstance(dispatcher.appConfig.getContext());
    }

    @Override
    public String getName() {
        return "RangersEventVerify";
    }


    @Override
    public boolean verify() {
        boolean verify = EventVerifier.checkVerify(dispatcher, null, this.eventName);
        if (verify) {
            failCount = 0;
        } else {
            failCount++;
        }
        // Turn verification off after more than three consecutive failures
        if (failCount > 3) {
            appLog.setRangersEventVerifyEnable(false, eventName);
        }
        // Returns true whatever the check found, so callers never see a failed verify.
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getInterval() {
        return 1000L;
    }


    @Override
    public long[] getIntervals() {
        return new long[]{1000L};
    }
}
