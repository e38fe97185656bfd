/*
 * Shows one guide page as an overlay above an activity's content. The constructor takes the
 * activity, label and pages from a builder and finds the content root. If that root is not a
 * FrameLayout, it wraps the root in a new FrameLayout placed at the same index in its parent and
 * records that index. showGuide adds a full-size GuideLayout for the page at currentIndex to that
 * frame, passes touchOtherMode on and sets showing. removeGuideLayout detaches it and, when its
 * parent is not a FrameLayout, moves that parent's first child back into the grandparent.
 */
package com.calsalio.sdk.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.page.GuidePage;

import java.util.List;

public class GuideController2 {
    /**
     * 上下文
     */
    public Activity activity;
    /**
     * 当前Activity的根布局,本质是个FrameLayout
     */
    public FrameLayout contentLayout;
    /**
     * 需要显示的引导view
     */
    public GuideLayout guideLayout;
    /**
     * 引导页面集合
     */
    public List<GuidePage> guides;
    /**
     * 每个引导页对应的应用内新手引导标示
     */
    public String guideName;
    /**
     * 当前View在原始Activity中的indexOfChild
     */
    public int contentIndex = -1;
    /**
     * 引导层是否正在显示
     */
    public boolean showing;
    /**
     * 计数索引
     */
    public int currentIndex;
    /**
     * Must be set before showGuide, which is where it is applied to the layout; defaults to 0.
     */
    public int touchOtherMode = 0;
    public SharedPreferences preferences;

    public GuideController2(com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideBuilder builder) {
        this.activity = builder.activity;
        this.guideName = builder.label;
        this.guides = builder.pages;
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView instanceof FrameLayout) {
            contentLayout = (FrameLayout) rootView;
        } else {
            // This local shadows the field and is stored into it once the wrapping is done.
            android.widget.FrameLayout contentLayout = new android.widget.FrameLayout(activity);
            ViewGroup decorContentParent = (ViewGroup) rootView.getParent();
            //获取id.content的 indexOfChild
            contentIndex = decorContentParent.indexOfChild(rootView);
            // 将id.content从父布局中删掉
            decorContentParent.removeView(rootView);
            // indexOfChild gives -1 if the view is not found, in which case the frame is appended
            // at the end instead.
            if (contentIndex >= 0) {
                //将帧布局放到id.content原来的位置
                decorContentParent.addView(contentLayout, contentIndex, rootView.getLayoutParams());
            } else {
                decorContentParent.addView(contentLayout, rootView.getLayoutParams());
            }
            //将id.content放到容器中
            contentLayout.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.contentLayout = contentLayout;
        }

        // Opens the private "NewbieGuide" preferences store for this activity.
        preferences = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);

    }


    /**
     * 移除界面上的GuideLayout
     */
    public void removeGuideLayout() {
        if (guideLayout != null && guideLayout.getParent() != null) {
            //来到contentLayout
            ViewGroup parent = (ViewGroup) guideLayout.getParent();
            parent.removeView(guideLayout);
            // Unwrapping reinserts the parent's first child into the grandparent with the parent's
            // layout params. A contentIndex of 0 or -1 appends it at the end.
            if (!(parent instanceof android.widget.FrameLayout)) {
                ViewGroup decorContentParent = (ViewGroup) parent.getParent();
                View view = parent.getChildAt(0);
                parent.removeAllViews();
                if (view != null) {
                    if (contentIndex > 0) {
                        decorContentParent.addView(view, contentIndex, parent.getLayoutParams());
                    } else {
                        decorContentParent.addView(view, parent.getLayoutParams());
                    }
                }
            }
            guideLayout = null;
        }
        // Cleared even when no layout was attached.
        showing = false;
    }

    /**
     * 展示引导层
     */
    public final void showGuide() {
        // currentIndex must be a valid index into guides. Nothing here changes it, so every call
        // shows the same page.
        GuidePage guidePage = guides.get(currentIndex);
        GuideLayout layout = new GuideLayout(activity, guidePage, this);
        layout.setOnGuideLayoutDismissListener(new GuideLayout.OnGuideLayoutDismissListener() {});
        // Added last with MATCH_PARENT, so it covers the whole content frame. Calling again while
        // showing adds another layout, and the field then tracks only the newest one.
        contentLayout.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        guideLayout = layout;
        showing = true;
        guideLayout.setCan_touch_other(touchOtherMode);
    }

}
