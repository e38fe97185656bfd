/*
 * Singleton holding a ConfigProvider, filled lazily on the first getConfig() call.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.hooks;

import java.util.concurrent.atomic.AtomicReference;

public final class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();
    private final AtomicReference<ConfigProvider> config = new AtomicReference<>();

    ConfigHolder() {
    }

    public ConfigProvider getConfig() {
        if (config.get() == null) {
            // compareAndSet keeps the first stored value if threads race, so all callers see one
            // provider.
            config.compareAndSet(null, ConfigProvider.getInstance());
        }
        return config.get();
    }

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }
}
