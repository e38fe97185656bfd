package com.bytedance.sdk.commonsdk.biz.proguard.verify;

import com.apm.applog.AppLog;
import com.bytedance.sdk.commonsdk.biz.proguard.net.EventPoster;
import com.bytedance.sdk.commonsdk.biz.proguard.net.UrlResolver;
import com.bytedance.sdk.commonsdk.biz.proguard.sender.EventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Event verification: posts the event (null for a heartbeat) with the verify cookie to the verify
 * path; true when the service took it. Once verification is turned off for the cookie, nothing is
 * posted.
 */
public class EventVerifier {
    public static boolean checkVerify(EventDispatcher dispatcher, JSONObject event, String cookie) {
        if (!AppLog.getInstance(dispatcher.appConfig.getContext()).isRangersEventVerifyEnable(cookie)) {
            return false;
        }
        String body;
        try {
            body = new JSONObject().put("cookie", cookie).put("event", event).toString();
        } catch (JSONException e) {
            return false;
        }
        String[] urls = UrlResolver.resolve(dispatcher, dispatcher.reportConfig.toMap(), true);
        return EventPoster.post(urls, body.getBytes(StandardCharsets.UTF_8), dispatcher.networkConfig) == 200;
    }
}
