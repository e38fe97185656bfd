// Stand-in for the Pangle ad SDK's TTRewardVideoAd type: the parsers read its interaction type and, by
// reflection, the fields of the implementing object.
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
    int getInteractionType();
}
