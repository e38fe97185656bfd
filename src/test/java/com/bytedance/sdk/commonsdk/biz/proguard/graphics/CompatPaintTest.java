/*
 * Checks CompatPaint's alpha and text-locale handling by faking Build.VERSION.SDK_INT, which is
 * restored in finally so later code sees the real level.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.graphics;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.os.LocaleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CompatPaintTest {

    @Test
    public void alphaGoesIntoTheColorBelowRAndThroughPaintFromR() {
        int sdk = Build.VERSION.SDK_INT;
        CompatPaint paint = new CompatPaint();
        paint.setColor(0xFF112233);
        // Below R (here Q) alpha goes into the color's top byte: 128 gives 0x80, and 300 gives
        // 0xFF, so out-of-range values end fully opaque.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            paint.setAlpha(128);
            assertEquals(0x80112233, paint.getColor());
            paint.setAlpha(300);
            assertEquals(0xFF112233, paint.getColor());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        paint.setAlpha(-5);
        // At the restored level -5 reads back as alpha 0.
        assertEquals(0, paint.getAlpha());

        LocaleList locales = paint.getTextLocales();
        paint.setTextLocales(LocaleList.forLanguageTags("zh-CN"));
        // setTextLocales must leave the locales unchanged, so the list read before equals the list
        // read after.
        assertEquals(locales, paint.getTextLocales());
    }
}
