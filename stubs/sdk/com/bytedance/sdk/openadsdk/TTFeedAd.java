// Stand-in for the Pangle ad SDK's TTFeedAd type: the parsers read its interaction type and, by
// reflection, the fields of the implementing object.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    int getInteractionType();
}
