/*
 * Holds the Activity, a required label and the guide pages that build() passes to a new
 * GuideController2. build() then posts a ShowGuideTask on the controller's content layout, unless
 * the guide was already recorded as shown.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.guide;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.page.GuidePage;
import com.calsalio.sdk.hubert.guide.core.GuideController2;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层Builder
 */
public class GuideBuilder {
    /**
     * 当前的Activity
     */
    public Activity activity;

    /**
     * 唯一标示
     */
    public String label;

    /**
     * 所有的引导页Page
     */
    public List<GuidePage> pages = new ArrayList<GuidePage>();

    /**
     * 外部传进来的activity
     */
    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 组装页面，显示
     */
    public GuideController2 build() {
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }

        GuideController2 controller = new GuideController2(this);
        // A missing entry reads as 0, so a guide that has never been shown is displayed.
        // ShowGuideTask later stores 1, which fails lastIndex < 1 on later builds.
        int lastIndex = controller.preferences.getInt(controller.guideName, 0);
        if (lastIndex < 1 && !controller.showing) {
            controller.showing = true; // prevent double show
            controller.contentLayout.post(new ShowGuideTask(controller, lastIndex));
        }
        return controller;
    }
}
