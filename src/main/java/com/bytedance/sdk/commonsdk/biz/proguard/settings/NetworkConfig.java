package com.bytedance.sdk.commonsdk.biz.proguard.settings;

import android.content.Context;

/**
 * Network settings of the sender: the sampling window and its limit, the sampling (drop) rate in
 * ten-thousandths, whether packs without a launch record are posted, and the post timeout.
 */
public class NetworkConfig extends com.bytedance.sdk.commonsdk.biz.proguard.network.NetworkConfig {
    public boolean allowNoLaunch;
    public int samplingRate;
    public long windowStart;
    public int windowCount;
    public int windowLimit = Integer.MAX_VALUE;
    /** Must stay above 0: it divides the window arithmetic and is the sender's run interval. */
    public long windowMillis = 60 * 1000;
    public int timeoutMillis = 15 * 1000;

    public NetworkConfig(Context context) {
        super(context);
    }

    public long getWindowMillis() {
        return windowMillis;
    }
}
