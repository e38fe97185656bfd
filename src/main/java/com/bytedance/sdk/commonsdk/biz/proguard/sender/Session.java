package com.bytedance.sdk.commonsdk.biz.proguard.sender;

import android.os.Bundle;

/**
 * The play session: open from the first activity mark to the last. enabled also asks the sender
 * to report the network access type.
 */
public class Session {
    public boolean enabled;
    private long startTime;
    private long lastActive;

    public boolean isEnabled() {
        return enabled;
    }

    public synchronized void markActive(long now) {
        if (startTime == 0) {
            startTime = now;
        }
        lastActive = now;
    }

    /**
     * Once no activity was marked for gapMillis, closes the session and returns its report; null
     * while it is still open or when none was open.
     */
    public synchronized Bundle buildBundle(long now, long gapMillis) {
        if (startTime == 0 || now - lastActive < gapMillis) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("start_time", startTime);
        bundle.putLong("duration", lastActive - startTime);
        startTime = 0;
        lastActive = 0;
        return bundle;
    }
}
