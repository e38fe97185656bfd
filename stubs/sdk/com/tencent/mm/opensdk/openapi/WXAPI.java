package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Stand-in for the WeChat open SDK's sign-in entry: sign-in needs the WeChat app, so it is
 * reported installed only when the package manager knows com.tencent.mm. sendAuth is answered by the
 * stand-in WeChat signing in its local account: at once, with an auth code naming that account
 * (openid from the device).
 */
public class WXAPI {
    private final Context context;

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

    public interface AuthCallback {
        void onAuth(String code);
    }

    public boolean sendAuth(String scope, String state, AuthCallback callback) {
        if (!isWXAppInstalled()) return false;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String code = "o_" + (device != null ? device : "device") + "." + System.nanoTime();
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuth(code));
        return true;
    }
}
