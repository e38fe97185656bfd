// Stand-in for the content (DP) SDK's page state of the draw feed; the real SDK can't be had here.
package com.bytedance.sdk.dp;

public enum DPPageState {
    ON_RESUME, ON_PAUSE
}
