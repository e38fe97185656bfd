// Stand-in for the Sigmob SDK native loader: a load answers with the materials WindAds holds for the
// placement (see WindAds.fillNative), or with its error.
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindBaseAd;

import java.util.ArrayList;
import java.util.List;

public class WindNativeUnifiedAd extends WindBaseAd {

    private WindNativeAdLoadListener loadListener;
    private int count;

    public interface WindNativeAdLoadListener {
        void onAdLoad(List<WindNativeAdData> nativeAdDataList, String placementId);

        void onAdError(WindAdError error, String placementId);
    }

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        super(request.placementId);
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadAd(int count) {
        this.count = count;
        load();
    }

    @Override
    protected void loaded() {
        // The materials are the ones WindAds.fillNative set, cut to at most count. The real Sigmob
        // loader requests its ads from the Sigmob server.
        List<WindNativeAdData> all = WindAds.sharedAds().materials(placementId);
        loadListener.onAdLoad(new ArrayList<>(all.subList(0, Math.min(count, all.size()))), placementId);
    }

    @Override
    protected void failed(WindAdError error) {
        loadListener.onAdError(error, placementId);
    }
}
