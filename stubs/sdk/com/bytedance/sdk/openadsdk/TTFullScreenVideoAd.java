// Stand-in for the Pangle ad SDK's TTFullScreenVideoAd type: the parsers read its interaction type and, by
// reflection, the fields of the implementing object.
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
    int getInteractionType();
}
