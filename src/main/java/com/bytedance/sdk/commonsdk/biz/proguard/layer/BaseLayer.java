package com.bytedance.sdk.commonsdk.biz.proguard.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

/**
 * A layer of a composition drawn by a LottieDrawable.
 */
public abstract class BaseLayer {
    protected final LottieDrawable lottieDrawable;
    protected final LayerModel layerModel;
    protected final Matrix boundsMatrix = new Matrix();

    BaseLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    /**
     * Starts outBounds empty and takes the parent matrix the bounds are mapped through.
     */
    public void computeBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, 0, 0);
        boundsMatrix.set(parentMatrix);
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        drawLayer(canvas, parentMatrix, parentAlpha);
    }

    abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha);
}
