// Stand-in for the Sigmob SDK splash ad: loads from the fill WindAds holds, shows a plain view in the
// container, and click()/skip()/close() act as the user on the shown ad.
package com.sigmob.windad.Splash;

import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

public class WindSplashAD extends WindBaseAd {

    private final WindSplashADListener listener;
    public View adView;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request.placementId);
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    protected void loaded() {
        listener.onSplashAdLoadSuccess(placementId);
    }

    @Override
    protected void failed(WindAdError error) {
        listener.onSplashAdLoadFail(error, placementId);
    }

    public void show(ViewGroup container) {
        if (!isReady() || container == null) {
            listener.onSplashAdShowError(new WindAdError(600100, "ad not ready"), placementId);
            return;
        }
        ready = false;
        adView = new View(container.getContext());
        container.addView(adView);
        listener.onSplashAdShow(placementId);
    }

    public void click() {
        listener.onSplashAdClick(placementId);
    }

    public void skip() {
        listener.onSplashAdSkip(placementId);
    }

    public void close() {
        listener.onSplashAdClose(placementId);
    }
}
