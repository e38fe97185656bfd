// Stand-in for the Sigmob SDK start options (app id, app key, privacy controller).
package com.sigmob.windad;

public class WindAdOptions {

    public final String appId;
    public final String appKey;
    private WindCustomController customController;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public WindAdOptions setCustomController(WindCustomController customController) {
        this.customController = customController;
        return this;
    }

    public WindCustomController getCustomController() {
        return customController;
    }
}
