// Stand-in for the Sigmob SDK bidding loss reasons.
package com.sigmob.windad;

public enum WindAdBiddingLossReason {
    LOSS_REASON_LOW_PRICE(1),
    LOSS_REASON_TIMEOUT(2);

    private final int code;

    WindAdBiddingLossReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
