package com.bytedance.sdk.commonsdk.biz.proguard.config;

import org.json.JSONObject;

/**
 * Session observer: told when a session starts and when it ends, the end with its parameters.
 */
public interface SessionObserver {
    void onEvent(long id, String name);

    void onEvent(long id, String name, JSONObject params);
}
