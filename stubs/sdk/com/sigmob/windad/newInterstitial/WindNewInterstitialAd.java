// Stand-in for the Sigmob SDK interstitial ad: loads from the fill WindAds holds; show() shows it once,
// click()/close() act as the user on it.
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.HashMap;

public class WindNewInterstitialAd extends WindBaseAd {

    private WindNewInterstitialAdListener windNewInterstitialAdListener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        super(request.placementId);
    }

    public WindNewInterstitialAdListener getWindNewInterstitialAdListener() {
        return windNewInterstitialAdListener;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        windNewInterstitialAdListener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    protected void loaded() {
        windNewInterstitialAdListener.onInterstitialAdPreLoadSuccess(placementId);
        windNewInterstitialAdListener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void failed(WindAdError error) {
        windNewInterstitialAdListener.onInterstitialAdPreLoadFail(placementId);
        windNewInterstitialAdListener.onInterstitialAdLoadError(error, placementId);
    }

    /**
     * The options map is ignored here, while the Sigmob SDK reads show options such as the ad
     * scene.
     */
    public void show(HashMap<String, Object> options) {
        if (!isReady()) {
            windNewInterstitialAdListener.onInterstitialAdShowError(new WindAdError(600100, "ad not ready"), placementId);
            return;
        }
        ready = false;
        windNewInterstitialAdListener.onInterstitialAdShow(placementId);
    }

    public void click() {
        windNewInterstitialAdListener.onInterstitialAdClicked(placementId);
    }

    public void close() {
        windNewInterstitialAdListener.onInterstitialAdClosed(placementId);
    }
}
