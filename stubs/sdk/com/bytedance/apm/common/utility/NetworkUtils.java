// Stand-in for the ByteDance APM SDK's com.bytedance.apm.common.utility.NetworkUtils (not on any
// public Maven repository): the kind of the active network, from ConnectivityManager.
package com.bytedance.apm.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public enum NetworkType {
        NONE(""), MOBILE("mobile"), MOBILE_2G("2g"), MOBILE_3G("3g"), MOBILE_4G("4g"), MOBILE_5G("5g"), WIFI("wifi");

        final String access;

        NetworkType(String access) {
            this.access = access;
        }
    }

    public static NetworkType getNetworkTypeFast(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            default:
                return NetworkType.MOBILE;
        }
    }

    public static String getNetworkAccessType(NetworkType type) {
        return type.access;
    }
}
