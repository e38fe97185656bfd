package com.bytedance.sdk.commonsdk.biz.proguard.util;

import android.util.Log;

public class Logger {
    public static void log(String msg, Throwable t) {
        Log.d("AppLog", msg, t);
    }

    /**
     * Logged when no report header could be built.
     */
    public static void log(Throwable t) {
        Log.w("AppLog", "header missing", t);
    }
}
