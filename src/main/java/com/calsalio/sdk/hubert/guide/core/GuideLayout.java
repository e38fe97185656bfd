package com.calsalio.sdk.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.highlight.HighLight;
import com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.page.GuidePage;

/**
 * 引导层: dims the screen, cuts a hole for every highlight of the page and shows the page layout.
 * A tap inside a hole runs the highlight's click listener and takes this layer down; clickToDismissIds
 * go to the next page. A layer that takes the touches and has no clickToDismissIds goes on a tap.
 */
public class GuideLayout extends FrameLayout {

    public interface OnGuideLayoutDismissListener {
    }

    public final GuidePage guidePage;
    public final GuideController2 controller;
    public OnGuideLayoutDismissListener dismissListener;
    /** 1: touches outside the holes reach the screen below; 0: the layer takes them. */
    public int can_touch_other;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideLayout(Context context, GuidePage page, GuideController2 controller) {
        super(context);
        this.guidePage = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.layoutResId != 0) {
            View content = LayoutInflater.from(context).inflate(page.layoutResId, this, false);
            addView(content);
            if (page.clickToDismissIds != null) {
                for (int id : page.clickToDismissIds) {
                    View v = content.findViewById(id);
                    if (v != null) {
                        v.setOnClickListener(new GuideClickListener(this));
                    }
                }
            }
        }
    }

    public void setOnGuideLayoutDismissListener(OnGuideLayoutDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setCan_touch_other(int mode) {
        this.can_touch_other = mode;
    }

    /** Shows the next page of the guide, or removes the guide after the last one. */
    public void next() {
        controller.currentIndex++;
        controller.removeGuideLayout();
        if (controller.currentIndex < controller.guides.size()) {
            controller.showGuide();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xb2000000);
        for (HighLight highLight : guidePage.highLights) {
            RectF rect = highLight.getRectF(this);
            canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), holePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (HighLight highLight : guidePage.highLights) {
            if (highLight.getRectF(this).contains(event.getX(), event.getY())) {
                if (event.getAction() == MotionEvent.ACTION_UP && highLight.getOptions() != null
                        && highLight.getOptions().onClickListener != null) {
                    highLight.getOptions().onClickListener.onClick(this);
                    dismiss();
                }
                return true;
            }
        }
        if (can_touch_other == 1) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                && (guidePage.clickToDismissIds == null || guidePage.clickToDismissIds.length == 0)) {
            dismiss();
        }
        return true;
    }

    /** Takes this layer down, whichever controller showed it; a page shown since stays. */
    private void dismiss() {
        if (controller.guideLayout == this) {
            controller.removeGuideLayout();
        } else if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
