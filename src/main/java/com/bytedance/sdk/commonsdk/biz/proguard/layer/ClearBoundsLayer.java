/*
 * A Lottie layer that stays in the layer tree but adds no size and paints nothing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

/**
 * Layer that always reports empty bounds and draws nothing.
 */
public class ClearBoundsLayer extends BaseLayer {

    /**
     * Package-private, so only code in this package can create it.
     */
    ClearBoundsLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
    }

    @Override
    public void computeBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // The base computation still runs, but whatever it leaves in outBounds is then overwritten
        // with an empty rectangle at the origin.
        super.computeBounds(outBounds, parentMatrix, applyParents);
        outBounds.set(0,0,0,0);
    }

    @Override
    void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    }

}
