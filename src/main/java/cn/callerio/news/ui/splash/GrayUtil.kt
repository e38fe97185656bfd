/*
 * Turns a window grey or back to colour. A hardware layer on the decor view with a zero-saturation
 * colour filter desaturates everything drawn, and clearing the layer restores colour.
 */
package cn.callerio.news.ui.splash

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.view.Window

/** National grey style: draws the whole window desaturated. */
object GrayUtil {
    @JvmStatic
    fun setActivityGrey(window: Window) {
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
        window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    @JvmStatic
    fun setActivityNormal(window: Window) {
        window.decorView.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
