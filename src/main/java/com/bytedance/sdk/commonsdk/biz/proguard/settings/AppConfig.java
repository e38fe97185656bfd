package com.bytedance.sdk.commonsdk.biz.proguard.settings;

import android.content.Context;

/**
 * The app's registration with the log service: its app id and the service hosts, tried in order
 * (e.g. "http://127.0.0.1:8080"; the commit names none).
 */
public class AppConfig {
    public final Context context;
    public final String appId;
    public final String[] hosts;

    public AppConfig(Context context, String appId, String... hosts) {
        this.context = context;
        this.appId = appId;
        this.hosts = hosts;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
