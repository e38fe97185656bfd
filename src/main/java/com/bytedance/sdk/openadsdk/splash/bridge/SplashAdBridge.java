/*
 * Receives splash ad callbacks by id and turns each into a call on the app's SplashAdListener,
 * wrapping the Bridge in slot 0 of the arguments as a SplashAdInfoValue. Every call returns null.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.commonsdk.biz.proguard.values.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.wrapper.ad.splash.SplashAdInfoValue;

public class SplashAdBridge implements Bridge {

    private final CSJSplashAd.SplashAdListener listener;
    /**
     * This field is never reassigned here, so values() returns ValueSetBuilder.DEFAULT.
     */
    private ValueSet valueSet = ValueSetBuilder.DEFAULT;

    public SplashAdBridge(CSJSplashAd.SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> cls) {
        // With no listener, the call returns before the hook, so subclasses are not notified
        // either.
        if (listener == null) return null;
        switch (type) {
            case 111101:
                // For ids 111101 to 111103, args must be non-null because slot 0 is read directly.
                listener.onSplashAdShow(new SplashAdInfoValue(args.objectValue(0, Bridge.class)));
                break;
            case 111102:
                listener.onSplashAdClick(new SplashAdInfoValue(args.objectValue(0, Bridge.class)));
                break;
            case 111103:
                // Close also passes the int in slot 1 to the listener, alongside the ad info.
                listener.onSplashAdClose(new SplashAdInfoValue(args.objectValue(0, Bridge.class)), args.intValue(1));
                break;
        }
        // The hook also runs for unknown ids, since the switch has no default.
        onBridgeCall(type, args, cls);
        return null;
    }

    // Hook for subclasses, invoked after every call.
    protected void onBridgeCall(int type, ValueSet args, Class cls) {

    }
}
