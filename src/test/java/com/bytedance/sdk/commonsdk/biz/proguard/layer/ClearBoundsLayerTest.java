/*
 * Checks that ClearBoundsLayer reports empty bounds and paints nothing, under a 2x parent scale
 * and full alpha.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ClearBoundsLayerTest {

    @Test
    public void reportsEmptyBoundsAndDrawsNothing() {
        ClearBoundsLayer layer = new ClearBoundsLayer(new LottieDrawable(), new LayerModel("null"));
        // Bounds start non-empty so the test shows computeBounds resets them to all zeros rather
        // than keeping or scaling them.
        RectF bounds = new RectF(1, 2, 30, 40);
        Matrix parent = new Matrix();
        parent.setScale(2, 2);
        layer.computeBounds(bounds, parent, true);
        assertTrue(bounds.isEmpty());
        assertEquals(new RectF(), bounds);

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(bitmap), parent, 255);
        // A new ARGB_8888 bitmap is all zero pixels, so pixel (1,1) still at 0 after draw means
        // nothing was painted.
        assertEquals(0, bitmap.getPixel(1, 1));
    }
}
