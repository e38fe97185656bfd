package com.bytedance.sdk.commonsdk.biz.proguard.OOO;

import android.graphics.RectF;
import android.view.View;

/**
 * 高亮区域 of a guide page.
 */
public interface u3007O8 {

    enum O8u3007oO8u300788 {
        RECTANGLE
    }

    /** The area in the coordinates of {@code target} (the guide layer). */
    RectF getRectF(View target);

    int getRound();

    u3007o0u3007o0 getOptions();
}
