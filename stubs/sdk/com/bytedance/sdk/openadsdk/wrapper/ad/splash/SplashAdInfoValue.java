// Stand-in for the Pangle (CSJ) ad SDK's SplashAdInfoValue (served only by the vendor's
// repository): the splash ad the plugin hands over as a Bridge, seen as a CSJSplashAd.
package com.bytedance.sdk.openadsdk.wrapper.ad.splash;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class SplashAdInfoValue implements CSJSplashAd {
    public final Bridge bridge;

    public SplashAdInfoValue(Bridge bridge) {
        this.bridge = bridge;
    }
}
