// Stand-in for the Sigmob ad SDK entry (com.sigmob.windad.WindAds); the real SDK can't be had here.
// It keeps what the app started it with and, per placement, the fill that a load answers with
// (an ecpm, or an error code) as a test or a start command sets it.
package com.sigmob.windad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.natives.WindNativeAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindAds {

    private static final WindAds INSTANCE = new WindAds();

    private final Map<String, Object> fills = new HashMap<>();
    private final Map<String, List<WindNativeAdData>> materials = new HashMap<>();
    /** The last win or loss notice an ad of the placement sent (the bidding info map). */
    public final Map<String, Map<String, Object>> notices = new HashMap<>();
    private Context context;
    private WindAdOptions options;
    private boolean personalizedAdvertisingOn = true;

    public static String getVersion() {
        return "4.20.0-standin";
    }

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.context = context;
        this.options = options;
        return true;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }

    public WindAdOptions getOptions() {
        return options;
    }

    /** Loads of this placement succeed with this ecpm. */
    public void fill(String placementId, String ecpm) {
        fills.put(placementId, ecpm);
    }

    /** Native loads of this placement succeed with this ecpm and these materials. */
    public void fillNative(String placementId, String ecpm, List<WindNativeAdData> ads) {
        fills.put(placementId, ecpm);
        materials.put(placementId, ads);
    }

    public List<WindNativeAdData> materials(String placementId) {
        List<WindNativeAdData> ads = materials.get(placementId);
        return ads != null ? ads : new ArrayList<WindNativeAdData>();
    }

    /** Loads of this placement fail with this error. */
    public void noFill(String placementId, int code, String message) {
        fills.put(placementId, new WindAdError(code, message));
    }

    /** What a load of the placement answers: an ecpm String or a WindAdError (none set: no fill). */
    Object outcome(String placementId) {
        if (context == null) {
            return new WindAdError(600000, "sdk not started");
        }
        Object outcome = fills.get(placementId);
        return outcome != null ? outcome : new WindAdError(500422, "no ad fill");
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
