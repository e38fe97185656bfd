/*
 * Callback interface whose one method is handed a nested Info value.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

public interface InfoCallback {

    void onInfo(Info info);

    final class Info {
        public Info(String value) {}
    }
}
