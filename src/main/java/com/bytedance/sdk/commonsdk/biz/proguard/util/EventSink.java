/*
 * Receiver of named batches of JSON events, which can report and be told its enabled state.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import android.content.Context;

import org.json.JSONArray;

public interface EventSink {
    boolean isEnabled();

    void onEvents(String name, JSONArray events);

    void onToggle(boolean enabled, Context context);
}
