package com.bytedance.sdk.commonsdk.biz.proguard.ou300788;

/**
 * Result of one request made through {@link u3007Ooo}: the response body, or the error.
 */
public interface O8u3007oO8u300788 {

    void O8〇oO8〇88(String json);

    void O8〇oO8〇88(Throwable e);
}
