package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the JPush SDK: init() registers the device locally; the registration id is derived
 * from the device's ANDROID_ID (no push server here, so no message ever arrives).
 */
public class JPushInterface {
    private static String registrationId = "";

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        registrationId = "jp_" + (androidId == null ? "" : androidId);
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
