package com.bytedance.sdk.commonsdk.biz.proguard.Ou300780Oo0O;

import java.util.UUID;

public class UuidProvider {
    /**
     * One random value per process, created on first get and kept only in memory.
     */
    public static LazyValue<String> uuid = new LazyValue<String>() {
        @Override
        public String create(Object... args) {
            return UUID.randomUUID().toString();
        }
    };
}
