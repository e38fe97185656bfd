package com.bytedance.sdk.commonsdk.biz.proguard.net;

import com.bytedance.sdk.commonsdk.biz.proguard.util.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.NetworkConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts event packs to the log service.
 */
public class EventPoster {

    /**
     * Posts the body to the first url that answers and returns its status code, or -1 when none
     * answered.
     */
    public static int post(String[] urls, byte[] body, NetworkConfig config) {
        for (String url : urls) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(config.timeoutMillis);
                conn.setReadTimeout(config.timeoutMillis);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                return conn.getResponseCode();
            } catch (IOException e) {
                Logger.log("post failed " + url, e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return -1;
    }

    /**
     * True when the service answered that it is jammed (a 5xx code): the sender's cue to raise its
     * throttle level.
     */
    public static boolean isServerBusy(int code) {
        return code >= 500 && code < 600;
    }
}
