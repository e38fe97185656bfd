package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat open SDK's sign-in entry: sign-in needs the WeChat app, so it is
 * reported installed only when the package manager knows com.tencent.mm, and sendAuth then only
 * records the request (no WeChat answers here).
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
}
