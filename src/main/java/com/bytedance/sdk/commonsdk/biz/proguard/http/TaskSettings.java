package com.bytedance.sdk.commonsdk.biz.proguard.http;

/**
 * Static settings of the reading-task module. TaskOfNews.RegisterApp fills the identity and the
 * daily task count; {@link HttpCall} sends the identity with every request.
 */
public class TaskSettings {

    public static String userIdentity;
    /** appSecret (merchantKey) */
    public static String appSecret;
    /** appId (merchantId) */
    public static String appId;
    public static int taskNeedCount;

    /**
     * Server all relative request paths go to; system property "calsalio.baseUrl" overrides the
     * default host.
     */
    public static String baseUrl = System.getProperty("calsalio.baseUrl", "http://calsalio/");
}
