/*
 * Declares read-only accessors that an implementer supplies: mostly string and int values, plus
 * one deprecated long, with no setters.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

public interface AppInfoProvider {
    String getAppName();
    String getAppId();
    int getVersionCode();
    String getChannel();
    String getDeviceId();

    @Deprecated
    long getTimestamp();

    int getPriority();
    String getToken();
    String getRegion();
    String getLocale();
    int getStatus();
    int getRetryCount();
    String getSessionId();
}
