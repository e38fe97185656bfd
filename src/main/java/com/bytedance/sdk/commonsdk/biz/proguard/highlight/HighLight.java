package com.bytedance.sdk.commonsdk.biz.proguard.highlight;

import android.graphics.RectF;
import android.view.View;

/**
 * 高亮区域 of a guide page.
 */
public interface HighLight {

    enum Shape {
        RECTANGLE
    }

    /** The area in the coordinates of {@code target} (the guide layer). */
    RectF getRectF(View target);

    int getRound();

    HighlightOptions getOptions();
}
