package com.bytedance.sdk.commonsdk.biz.proguard.http;

/**
 * Result of one request made through {@link HttpCall}: the response body, or the error.
 */
public interface RequestCallback {

    void onSuccess(String json);

    void onError(Throwable e);
}
