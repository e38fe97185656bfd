package com.calsalio.sdk;

import com.bytedance.sdk.commonsdk.biz.proguard.countdown.TipsDialog;

/**
 * The Home tab's callback of the reward tip dialog; TipsDialog plays the animation on
 * outer.root.lottieView and hands this object to ProgressAnimatorListener.
 */
public class RewardTipCallback extends AnimationHost implements TipsDialog.DialogCallback {

    public RewardTipCallback(HomeFragment2 fragment, int readCount) {
        super(fragment, readCount);
    }
}
