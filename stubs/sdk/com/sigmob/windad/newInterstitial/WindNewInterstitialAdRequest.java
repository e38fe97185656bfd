// Stand-in for the Sigmob SDK interstitial request.
package com.sigmob.windad.newInterstitial;

import java.util.Map;

public class WindNewInterstitialAdRequest {

    public final String placementId;
    public final String userId;
    private boolean enableKeepOn;
    private boolean enableScreenLockDisPlayAd;

    /**
     * The options map is dropped here, while the Sigmob SDK's request keeps its options.
     */
    public WindNewInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }

    public boolean isEnableKeepOn() {
        return enableKeepOn;
    }

    public void setEnableKeepOn(boolean enableKeepOn) {
        this.enableKeepOn = enableKeepOn;
    }

    public boolean isEnableScreenLockDisPlayAd() {
        return enableScreenLockDisPlayAd;
    }

    public void setEnableScreenLockDisPlayAd(boolean enableScreenLockDisPlayAd) {
        this.enableScreenLockDisPlayAd = enableScreenLockDisPlayAd;
    }
}
