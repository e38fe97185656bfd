package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for Tencent X5 (TBS): the X5 core cannot be downloaded here, so initialisation always
 * ends with the core not loaded and the system WebView is used.
 */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
