/*
 * Callback with one method that receives a result as a JSONObject.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

import org.json.JSONObject;

public interface JsonCallback {

    void onResult(JSONObject result);
}
