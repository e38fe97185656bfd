/*
 * Computes a highlight rectangle around a view in the guide layer's coordinates. The layer's
 * window position is subtracted from the view's, and padding is added on each side; round and
 * options are returned as stored.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.highlight;

import android.graphics.RectF;
import android.view.View;

/**
 * Highlight around one view, grown by padding on every side.
 */
public class HighlightView implements HighLight {
    public final View view;
    public final HighLight.Shape shape;
    public final int round;
    public final int padding;
    /**
     * Not set by the constructor, so getOptions returns null until assigned.
     */
    public HighlightOptions options;

    public HighlightView(View view, HighLight.Shape shape, int round, int padding) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }

    @Override
    public RectF getRectF(View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        target.getLocationInWindow(origin);
        // Example: a view at window position (100,300) sized 50x40, a layer at (0,80) and padding
        // 8 give the rect (92,212,158,268).
        float left = at[0] - origin[0];
        float top = at[1] - origin[1];
        return new RectF(left - padding, top - padding, left + view.getWidth() + padding, top + view.getHeight() + padding);
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public HighlightOptions getOptions() {
        return options;
    }
}
