/*
 * Image view clipped to a circle: each draw clips the canvas to a circle centred in the view, with
 * a radius of half the smaller side, before the image is drawn.
 */
package cn.callerio.news.basic.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image clipped to a circle. */
class CircleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
