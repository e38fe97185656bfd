// Stand-in for the Tencent GDT ad SDK entry; the real SDK can't be had here. start() succeeds once
// initWithoutStart was given a context and a non-empty app id, and answers on the main thread.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static Context context;
    private static String appId;
    private static boolean started;

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.context = context;
        GDTAdSdk.appId = appId;
    }

    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null || TextUtils.isEmpty(appId)) {
                    listener.onStartFailed(new IllegalStateException("initWithoutStart was not given an app id"));
                } else {
                    started = true;
                    listener.onStartSuccess();
                }
            }
        });
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getAppId() {
        return appId;
    }
}
