/*
 * Answers whether install has started, first from an in-memory flag and then from a persisted
 * preference flag.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallStatus {
    /**
     * Preferences are built from the first context passed in; later contexts only get that same
     * cached instance back.
     */
    public static LazyValue<SharedPreferences> sharedPrefs = new LazyValue<SharedPreferences>() {
        @Override
        public SharedPreferences create(Object... args) {
            return ((Context) args[0]).getSharedPreferences("ug_install_settings_pref", 0);
        }
    };
    public static boolean installStarted = false;

    public static boolean isInstallStarted(Context context) {
        // Returning early here also keeps a null from reaching the lazy factory, which casts and
        // dereferences args[0].
        if (context == null) {
            return false;
        }
        // A true in-memory flag skips the preference lookup altogether.
        if (installStarted) {
            return true;
        }
        return sharedPrefs.get(context).getBoolean("_install_started_v2", false);
    }
}
