// Stand-in part of the Sigmob SDK: what every ad object shares (placement, bid floor, currency, ecpm,
// bidding notices). A load answers with the fill WindAds holds for the placement.
package com.sigmob.windad;

import java.util.Map;

public abstract class WindBaseAd {

    protected final String placementId;
    private int bidFloor;
    private int bidEcpm;
    private String currency;
    private String ecpm = "";
    protected boolean ready;
    protected boolean destroyed;
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;

    protected WindBaseAd(String placementId) {
        this.placementId = placementId;
    }

    public int getBidFloor() {
        return bidFloor;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public int getBidEcpm() {
        return bidEcpm;
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getEcpm() {
        return ecpm;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /**
     * Only recorded here, on the ad and in WindAds; the Sigmob SDK reports the notice to its
     * server.
     */
    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        winNotice = info;
        WindAds.sharedAds().notices.put(placementId, info);
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        lossNotice = info;
        WindAds.sharedAds().notices.put(placementId, info);
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    /** Loads on the main thread: an ecpm fill calls loaded(), an error calls failed(error). */
    protected void load() {
        // There is no network fetch here as in the Sigmob SDK: the fill WindAds holds at call time
        // decides the outcome.
        final Object outcome = WindAds.sharedAds().outcome(placementId);
        WindAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (outcome instanceof WindAdError) {
                    failed((WindAdError) outcome);
                } else {
                    ecpm = (String) outcome;
                    ready = true;
                    loaded();
                }
            }
        });
    }

    protected abstract void loaded();

    protected abstract void failed(WindAdError error);
}
