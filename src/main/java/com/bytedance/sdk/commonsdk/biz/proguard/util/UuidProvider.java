package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.util.UUID;

/**
 * Holds one random UUID string, created on the first get and returned by every later call.
 */
public class UuidProvider {
    public static LazyValue<String> uuid = new LazyValue<String>() {
        @Override
        public String create(Object... args) {
            return UUID.randomUUID().toString();
        }
    };
}
