package com.bytedance.sdk.commonsdk.biz.proguard.hooks;

import com.bytedance.sdk.commonsdk.biz.proguard.functions.Action;
import rx.Scheduler;

public class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public Scheduler getScheduler() {
        // This class always returns null, so callers must handle a missing Scheduler.
        return null;
    }

    public Action adapt(Action action) {
        // Returns the given action unchanged.
        return action;
    }
}
