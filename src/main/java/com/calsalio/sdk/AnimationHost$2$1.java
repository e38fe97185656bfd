package com.calsalio.sdk;

import com.bytedance.sdk.commonsdk.biz.proguard.countdown.TipsDialog;

/**
 * The Home tab's callback of the reward tip dialog; TipsDialog plays the animation on
 * this$1.this$0.animationView and hands this object to ProgressAnimatorListener.
 */
public class AnimationHost$2$1 extends AnimationHost implements TipsDialog.DialogCallback {

    public final Scope this$1;

    public AnimationHost$2$1(HomeFragment2 fragment, int readCount) {
        super(fragment, readCount);
        this.this$1 = outer;
    }
}
