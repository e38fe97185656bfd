package com.bytedance.sdk.commonsdk.biz.proguard.guide;

import com.bytedance.sdk.commonsdk.biz.proguard.page.GuidePage;
import com.calsalio.sdk.hubert.guide.core.GuideController2;

import java.util.List;

public class ShowGuideTask implements Runnable {

    public final GuideController2 controller;
    public final int guideIndex;

    public ShowGuideTask(GuideController2 controller, int lastIndex) {
        this.controller = controller;
        this.guideIndex = lastIndex;
    }

    @Override
    public void run() {
        List<GuidePage> pages = controller.guides;
        // This check runs when the posted task runs, not in build(), so an empty page list fails
        // later.
        if (null == pages || pages.size() == 0) {
            throw new IllegalStateException("there is no guide to show!! Please add at least one Page.");
        }

        // 重置当前坐标
        controller.currentIndex = 0;

        controller.showGuide();

        // This is written only after showGuide returns. Storing guideIndex + 1 turns 0 into 1,
        // which stops build() from showing this guide again.
        controller.preferences.edit().putInt(controller.guideName, guideIndex + 1).apply();
    }
}
