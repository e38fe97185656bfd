package com.bytedance.sdk.commonsdk.biz.proguard.net;

import android.net.Uri;

import com.bytedance.sdk.commonsdk.biz.proguard.sender.EventDispatcher;

import java.util.Map;

/**
 * Builds the service urls, one a host: the upload path, or the verify path when verify is set,
 * with the header fields as query parameters so the service can route a pack unread.
 */
public class UrlResolver {
    public static String[] resolve(EventDispatcher dispatcher, Map<String, Object> header, boolean verify) {
        String[] hosts = dispatcher.appConfig.hosts;
        String[] urls = new String[hosts.length];
        for (int i = 0; i < hosts.length; i++) {
            Uri.Builder builder = Uri.parse(hosts[i]).buildUpon()
                    .appendEncodedPath(verify ? "log/verify" : "log/upload")
                    .appendQueryParameter("aid", dispatcher.appConfig.getAppId());
            for (Map.Entry<String, Object> e : header.entrySet()) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            urls[i] = builder.build().toString();
        }
        return urls;
    }
}
