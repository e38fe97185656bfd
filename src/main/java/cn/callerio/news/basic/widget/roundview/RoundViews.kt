/*
 * Gives LinearLayout and RelativeLayout subclasses 8 dp rounded corners by clipping them to a
 * rounded-rect outline.
 */
package cn.callerio.news.basic.widget.roundview

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.RelativeLayout

private fun View.roundCorners(radiusDp: Float) {
    // The dp radius is turned into pixels: 8 dp on a density-2 screen gives 16 px.
    val radius = radiusDp * resources.displayMetrics.density
    outlineProvider = object : ViewOutlineProvider() {
        // The bounds are read from the view each time the outline is built, so the corners follow
        // size changes.
        override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
    clipToOutline = true
}

class RoundLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init { roundCorners(8f) }
}

class RoundRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init { roundCorners(8f) }
}
