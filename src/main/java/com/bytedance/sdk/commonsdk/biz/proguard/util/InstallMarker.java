/*
 * Runnable that sets the preference flag InstallStatus reads; apply() queues the write instead of
 * blocking the calling thread.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import android.content.Context;

public final class InstallMarker implements Runnable {
    public final Context mContext;

    public InstallMarker(Context context) {
        this.mContext = context;
    }

    @Override
    public void run() {
        InstallStatus.sharedPrefs.get(this.mContext).edit().putBoolean("_install_started_v2", true).apply();
    }
}
