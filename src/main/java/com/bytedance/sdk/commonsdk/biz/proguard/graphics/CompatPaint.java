/*
 * Paint subclass whose extra constructors also install a PorterDuff transfer mode, and whose
 * overrides ignore text-locale changes and clamp alpha to 0–255.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

public class CompatPaint extends Paint {

  public CompatPaint() {
    super();
  }

  public CompatPaint(int flags) {
    super(flags);
  }

  public CompatPaint(PorterDuff.Mode porterDuffMode) {
    super();
    setXfermode(new PorterDuffXfermode(porterDuffMode));
  }

  public CompatPaint(int flags, PorterDuff.Mode porterDuffMode) {
    super(flags);
    setXfermode(new PorterDuffXfermode(porterDuffMode));
  }

  @Override
  public void setTextLocales(LocaleList localeList) {

  }

  @Override
  public void setAlpha(int a) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      int c = getColor();
      // Below API 30 the alpha is written by rebuilding the color: shifting left then unsigned
      // right by 8 clears the alpha byte, so 0x80FF0000 with a = 300 becomes 0x00FF0000 | (255 <<
      // 24) = 0xFFFF0000.
      setColor(((c << 8) >>> 8) | (MathUtils.clamp(a, 0, 255) << 24));
    } else {
      super.setAlpha(MathUtils.clamp(a, 0, 255));
    }
  }
}
