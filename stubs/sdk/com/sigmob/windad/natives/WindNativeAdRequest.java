// Stand-in for the Sigmob SDK native request.
package com.sigmob.windad.natives;

import java.util.Map;

public class WindNativeAdRequest {

    public final String placementId;
    public final String userId;

    public WindNativeAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }
}
