package com.baidu.mobads.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Baidu mobads SDK's SplashAd (focus-ad enter transition). No splash ad is ever
 * loaded here, so there is no focus ad to carry into the activity and the listener is not called.
 */
public class SplashAd {
    public interface SplashFocusAdListener {
        void onAdIconShow();

        void onAdClick();

        void onAdClose();

        void onLpClosed();
    }

    /** The focus ad left by the last splash, if any (none without the SDK). */
    private static Object pendingFocusAd;

    public static void registerEnterTransition(Activity activity, int bottomMarginDp, int rightMarginDp,
                                               SplashFocusAdListener listener) {
        if (pendingFocusAd != null && activity != null && listener != null) {
            pendingFocusAd = null;
            listener.onAdIconShow();
        }
    }
}
