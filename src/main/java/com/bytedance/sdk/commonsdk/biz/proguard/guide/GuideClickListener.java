/*
 * Click listener that moves the given GuideLayout to its next step each time the view it is
 * attached to is clicked.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.guide;

import android.view.View;

import com.calsalio.sdk.hubert.guide.core.GuideLayout;

/**
 * 点击监听器
 */
public class GuideClickListener implements View.OnClickListener {
    public final GuideLayout layout;

    public GuideClickListener(GuideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.next();
    }
}
