// Stand-in for the Sigmob SDK reward video: loads from the fill WindAds holds; show() starts playing,
// playToEnd() finishes the video and grants the reward, click()/close() act as the user.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.HashMap;

public class WindRewardVideoAd extends WindBaseAd {

    private WindRewardVideoAdListener listener;
    private boolean playing;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request.placementId);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    protected void loaded() {
        listener.onRewardAdPreLoadSuccess(placementId);
        listener.onRewardAdLoadSuccess(placementId);
    }

    @Override
    protected void failed(WindAdError error) {
        listener.onRewardAdPreLoadFail(placementId);
        listener.onRewardAdLoadError(error, placementId);
    }

    /**
     * The options map is ignored here, while the Sigmob SDK reads show options such as the ad
     * scene.
     */
    public void show(HashMap<String, Object> options) {
        if (!isReady()) {
            listener.onRewardAdPlayError(new WindAdError(600100, "ad not ready"), placementId);
            return;
        }
        ready = false;
        playing = true;
        listener.onRewardAdPlayStart(placementId);
    }

    public void playToEnd() {
        if (!playing) {
            return;
        }
        playing = false;
        listener.onRewardAdPlayEnd(placementId);
        listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
    }

    public void click() {
        listener.onRewardAdClicked(placementId);
    }

    public void close() {
        playing = false;
        listener.onRewardAdClosed(placementId);
    }
}
