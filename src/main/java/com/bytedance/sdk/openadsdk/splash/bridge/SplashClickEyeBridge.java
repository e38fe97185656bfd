/*
 * Receives splash click-eye callbacks by id and forwards them to the app's SplashClickEyeListener.
 * Only the ready-to-show id reads the arguments, wrapping the Bridge in slot 0 as a
 * SplashAdInfoValue. Every call returns null.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.commonsdk.biz.proguard.values.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.wrapper.ad.splash.SplashAdInfoValue;

public class SplashClickEyeBridge implements Bridge {

    private final CSJSplashAd.SplashClickEyeListener listener;
    /**
     * This field is never reassigned, so values() returns ValueSetBuilder.DEFAULT.
     */
    private ValueSet valueSet = ValueSetBuilder.DEFAULT;

    public SplashClickEyeBridge(CSJSplashAd.SplashClickEyeListener listener) {
        this.listener = listener;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> cls) {
        // A null listener ends the call before the subclass hook runs.
        if (listener == null) return null;
        switch (type) {
            case 113101:
                // For 113101, args must be non-null because slot 0 is read directly.
                listener.onSplashClickEyeReadyToShow(new SplashAdInfoValue(args.objectValue(0, Bridge.class)));
                break;
            case 113102:
                // Click and close read no arguments, so args may be null for ids 113102 and
                // 113103.
                listener.onSplashClickEyeClick();
                break;
            case 113103:
                listener.onSplashClickEyeClose();
                break;
        }
        // Unknown ids also reach the hook, since the switch has no default.
        onBridgeCall(type, args, cls);
        return null;
    }

    // Hook for subclasses, invoked after every call.
    protected void onBridgeCall(int type, ValueSet args, Class cls) {

    }
}
