package com.bytedance.sdk.commonsdk.biz.proguard.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Config manager of the log engine: the preferences the sender keeps its throttle state in, and
 * the switches the engine was started with.
 */
public class NetworkConfig {
    public final SharedPreferences sp;
    public final InitConfig sConfig = new InitConfig();

    public NetworkConfig(Context context) {
        sp = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
    }

    /**
     * Switches given at start; congestion control is on unless turned off.
     */
    public static class InitConfig {
        public boolean congestionControl = true;

        public boolean isCongestionControlEnable() {
            return congestionControl;
        }
    }
}
