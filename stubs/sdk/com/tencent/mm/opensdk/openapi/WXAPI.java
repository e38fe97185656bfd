package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Stand-in for the WeChat open SDK's sign-in entry: sign-in needs the WeChat app, so it is
 * reported installed only when the package manager knows com.tencent.mm, and sendAuth then only
 * records the request (no WeChat answers here). With a callback, the stand-in WeChat signs in its
 * local account: it answers at once with an auth code naming that account (openid from the device).
 */
public class WXAPI {
    private final Context context;
    private String lastAuthState;

    public WXAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean sendAuth(String scope, String state) {
        if (!isWXAppInstalled()) return false;
        lastAuthState = state;
        return true;
    }

    public String getLastAuthState() {
        return lastAuthState;
    }

    public interface AuthCallback {
        void onAuth(String code);
    }

    public boolean sendAuth(String scope, String state, AuthCallback callback) {
        if (!sendAuth(scope, state)) return false;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String code = "o_" + (device != null ? device : "device") + "." + System.nanoTime();
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuth(code));
        return true;
    }
}
