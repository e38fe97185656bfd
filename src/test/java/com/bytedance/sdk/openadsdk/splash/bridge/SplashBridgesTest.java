/*
 * Checks that each splash bridge translates numeric call ids into calls on its listener interface.
 * The ad at key 0 is passed through wrapped, so the listener sees a CSJSplashAd whose bridge is
 * the original. Every listener call is recorded as text in one list. An overridden onBridgeCall
 * hook records each id it sees, including one that maps to no listener method.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.commonsdk.biz.proguard.values.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.wrapper.ad.splash.SplashAdInfoValue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SplashBridgesTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * A stub ad bridge whose identity is all that matters: of() reports "ad" only when a wrapper
     * holds this exact instance.
     */
    private final Bridge ad = new Bridge() {
        @Override
        public ValueSet values() {
            return ValueSetBuilder.DEFAULT;
        }

        @Override
        public <T> T call(int id, ValueSet args, Class<T> cls) {
            return null;
        }
    };

    private String of(CSJSplashAd shown) {
        return ((SplashAdInfoValue) shown).bridge == ad ? "ad" : "other";
    }

    private final CSJSplashAd.SplashAdListener adListener = new CSJSplashAd.SplashAdListener() {
        public void onSplashAdShow(CSJSplashAd a) { calls.add("show " + of(a)); }
        public void onSplashAdClick(CSJSplashAd a) { calls.add("click " + of(a)); }
        public void onSplashAdClose(CSJSplashAd a, int type) { calls.add("close " + of(a) + " " + type); }
    };

    @Test
    public void splashCloseReachesTheListenerWithAdAndCloseType() {
        SplashAdBridge bridge = new SplashAdBridge(adListener);
        // Key 0 holds the ad and key 1 holds the close type, which the listener receives as 2.
        ValueSet args = ValueSetBuilder.create().add(0, ad).add(1, 2).build();
        assertNull(bridge.call(111103, args, Void.class));
        assertEquals("[close ad 2]", calls.toString());
        assertSame(ValueSetBuilder.DEFAULT, bridge.values());
    }

    @Test
    public void eachBridgeMapsItsCallIdsAndRunsItsHookAfterEveryCall() {
        ValueSet args = ValueSetBuilder.create().add(0, ad).build();
        List<Integer> hooked = new ArrayList<>();
        // The hook receives every call id, including 1, which maps to no listener method.
        SplashAdBridge adBridge = new SplashAdBridge(adListener) {
            @Override
            protected void onBridgeCall(int type, ValueSet a, Class cls) {
                hooked.add(type);
            }
        };
        adBridge.call(111101, args, Void.class);
        adBridge.call(111102, args, Void.class);
        adBridge.call(1, args, Void.class);
        SplashCardBridge card = new SplashCardBridge(new CSJSplashAd.SplashCardListener() {
            public void onSplashCardReadyToShow(CSJSplashAd a) { calls.add("card ready " + of(a)); }
            public void onSplashCardClick() { calls.add("card click"); }
            public void onSplashCardClose() { calls.add("card close"); }
        });
        card.call(121201, args, Void.class);
        // The card click and close ids need no arguments, so null args are passed.
        card.call(112102, null, Void.class);
        card.call(112103, null, Void.class);
        SplashClickEyeBridge eye = new SplashClickEyeBridge(new CSJSplashAd.SplashClickEyeListener() {
            public void onSplashClickEyeReadyToShow(CSJSplashAd a) { calls.add("eye ready " + of(a)); }
            public void onSplashClickEyeClick() { calls.add("eye click"); }
            public void onSplashClickEyeClose() { calls.add("eye close"); }
        });
        eye.call(113101, args, Void.class);
        eye.call(113102, null, Void.class);
        eye.call(113103, null, Void.class);
        // With no listener, the show id does nothing and answers null instead of throwing.
        assertNull(new SplashAdBridge(null).call(111101, args, Void.class));
        assertEquals("[show ad, click ad, card ready ad, card click, card close, eye ready ad, eye click, eye close]",
                calls.toString());
        // Only adBridge overrides the hook, so only its three ids appear.
        assertEquals("[111101, 111102, 1]", hooked.toString());
    }
}
