/*
 * Reports connectivity from ConnectivityManager's active network and tells listeners when its type
 * changes. The first listener registers one CONNECTIVITY_ACTION receiver on the application
 * context, and removing the last listener unregisters it. The receiver compares the new type with
 * lastType and calls the listeners only on a change: onDisconnected when there is no connection,
 * otherwise onConnected with the type.
 */
package cn.callerio.news.basic.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import cn.callerio.news.MyApp;

/**
 * Connectivity state and change callbacks (listens to CONNECTIVITY_ACTION while anyone listens).
 */
public class YouthNetworkUtils {
    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_ETHERNET, NETWORK_UNKNOWN, NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    /**
     * Copy-on-write set: a listener may unregister from inside a callback without disturbing the
     * loop, and adding the same listener twice keeps one entry.
     */
    private static final Set<OnNetworkStatusChangedListener> LISTENERS = new CopyOnWriteArraySet<>();
    /**
     * Seeded when the receiver registers, so only a later change of type reaches listeners.
     */
    private static NetworkType lastType;

    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkType type = getNetworkType();
            // Several broadcasts can arrive for one change; for example, mobile to mobile is
            // dropped here, while mobile to wifi passes.
            if (type == lastType) return;
            lastType = type;
            for (OnNetworkStatusChangedListener l : LISTENERS) {
                if (type == NetworkType.NETWORK_NO) l.onDisconnected();
                else l.onConnected(type);
            }
        }
    };

    public static boolean isConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = activeInfo();
        // A network that exists but is not connected counts as no connection.
        if (info == null || !info.isConnected()) return NetworkType.NETWORK_NO;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI: return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE: return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET: return NetworkType.NETWORK_ETHERNET;
            default: return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (LISTENERS.isEmpty()) {
            lastType = getNetworkType();
            MyApp.getAppContext().registerReceiver(RECEIVER, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        LISTENERS.add(listener);
    }

    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        // remove returns false for a listener that was never added, so such a call never
        // unregisters the receiver.
        if (LISTENERS.remove(listener) && LISTENERS.isEmpty()) {
            MyApp.getAppContext().unregisterReceiver(RECEIVER);
        }
    }

    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
