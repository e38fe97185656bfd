/*
 * Restores a downgrade index saved under prefix-qualified keys in config.sp, dropping it and
 * starting from 0 once the saved time is too old, and exposes the congestion-control flag of
 * config.sConfig.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.downgrade;

import com.bytedance.sdk.commonsdk.biz.proguard.network.NetworkConfig;

public class DowngradeController {
    public int count;

    public int level;

    public static final long[][] DOWNGRADE_LEVELS = {
        {2 * 60 * 1000, 0, 12},
        {2 * 60 * 1000, 5, 1},
        {4 * 60 * 1000, 5, 1},
        {8 * 60 * 1000, 4, 1},
        {16 * 60 * 1000, 2, 1}
    };
    public long timestamp;
    public long lastTime;
    public int downgradeIndex;

    public NetworkConfig config;
    public String prefix;

    public DowngradeController(String prefix, NetworkConfig config) {
        this.config = config;
        this.prefix = prefix;
        downgradeIndex = 0;
        // A missing time reads as 0, so the elapsed check fails and the reset branch runs.
        long lastDowngradeTime = config.sp.getLong(prefix + "downgrade_time", 0L);
        if (System.currentTimeMillis() - lastDowngradeTime < 10800000L) { // 上次降级不到3个小时，恢复降级级别
            // Index defaults to 0 if the time was saved but the index was not.
            downgradeIndex = this.config.sp.getInt(prefix + "downgrade_index", 0);
        } else { // 否则，重置
            this.config.sp.edit().remove(prefix + "downgrade_time").remove(prefix + "downgrade_index").apply();
        }
    }

    public final boolean isCongestionControlEnabled() {
        return this.config.sConfig.isCongestionControlEnable();
    }
}
