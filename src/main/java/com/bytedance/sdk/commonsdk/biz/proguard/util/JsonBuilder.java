package com.bytedance.sdk.commonsdk.biz.proguard.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JsonBuilder {
    /**
     * The map as a JSON object, or null when a value cannot be written (e.g. NaN).
     */
    public static JSONObject build(Map<String, Object> map) {
        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                object.put(e.getKey(), e.getValue());
            }
            return object;
        } catch (JSONException e) {
            return null;
        }
    }
}
