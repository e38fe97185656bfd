package com.bytedance.sdk.commonsdk.biz.proguard.OOO;

import android.graphics.RectF;
import android.view.View;

/**
 * Highlight around one view, grown by padding on every side.
 */
public class u3007oO implements u3007O8 {
    public final View view;
    public final u3007O8.O8u3007oO8u300788 shape;
    public final int round;
    public final int padding;
    /** options */
    public u3007o0u3007o0 〇oO;

    public u3007oO(View view, u3007O8.O8u3007oO8u300788 shape, int round, int padding) {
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
        float left = at[0] - origin[0];
        float top = at[1] - origin[1];
        return new RectF(left - padding, top - padding, left + view.getWidth() + padding, top + view.getHeight() + padding);
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public u3007o0u3007o0 getOptions() {
        return 〇oO;
    }
}
