/*
 * Plain data holder for app, device, network and launch details, marked Cloneable. Each string
 * field starts as an empty string rather than null, and each numeric or boolean field starts at 0
 * or false.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.info;

public final class CommonInfo implements Cloneable {
    public String appId = "";
    public String appName = "";
    public String appVersion = "";
    public String deviceId = "";
    public String deviceModel = "";
    public String osVersion = "";
    public String sdkVersion = "";
    public String channel = "";
    public String userAgent = "";
    public int versionCode = 0;
    public String network = "";
    public long installTime = 0;
    public int screenDensity = 0;
    public boolean debuggable = false;
    public String region = "";
    public String carrier = "";
    public String language = "";
    public long launchTime = 0;
    public int orientation = 0;
}
