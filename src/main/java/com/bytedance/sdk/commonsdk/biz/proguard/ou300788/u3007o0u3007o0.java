package com.bytedance.sdk.commonsdk.biz.proguard.ou300788;

/**
 * Static settings of the reading-task module. TaskOfNews.RegisterApp fills the identity and the
 * daily task count; {@link u3007Ooo} sends the identity with every request.
 */
public class u3007o0u3007o0 {

    /** userIdentity */
    public static String O8〇oO8〇88;
    /** appSecret (merchantKey) */
    public static String 〇Ooo;
    /** appId (merchantId) */
    public static String 〇O8;
    /** taskNeedCount */
    public static int 〇o0〇o0;

    /**
     * Server all relative request paths go to; system property "calsalio.baseUrl" overrides the
     * default host.
     */
    public static String baseUrl = System.getProperty("calsalio.baseUrl", "http://calsalio/");
}
