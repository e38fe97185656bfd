package com.bytedance.sdk.commonsdk.biz.proguard.settings;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The report header: the fields sent with every event pack, in the order they were put.
 */
public class ReportConfig {
    public final Context context;
    private final LinkedHashMap<String, Object> header = new LinkedHashMap<>();

    public ReportConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public synchronized int size() {
        return header.size();
    }

    public synchronized void put(String key, Object value) {
        header.put(key, value);
    }

    public synchronized Map<String, Object> toMap() {
        return new LinkedHashMap<>(header);
    }
}
