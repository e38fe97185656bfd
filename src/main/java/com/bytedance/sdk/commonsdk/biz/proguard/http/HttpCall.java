package com.bytedance.sdk.commonsdk.biz.proguard.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP call of the reading-task module: the params go to baseUrl + path as a form body
 * ("post") or as query parameters (any other method), with the registered appId and userIdentity
 * as headers. Returns the response body; I/O errors and non-2xx answers throw.
 */
public class HttpCall {

    public static String execute(OkHttpClient client, String path, String method, Map<String, ?> params) throws Exception {
        HttpUrl url = HttpUrl.get(TaskSettings.baseUrl).resolve(path);
        Request.Builder request = new Request.Builder()
                .header("appId", String.valueOf(TaskSettings.appId))
                .header("userIdentity", String.valueOf(TaskSettings.userIdentity));
        if ("post".equalsIgnoreCase(method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, ?> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            request.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, ?> e : params.entrySet()) {
                query.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            request.url(query.build()).get();
        }
        try (Response response = client.newCall(request.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + path + ": " + body);
            }
            return body;
        }
    }
}
