/*
 * Two text views that set fake bold on their paint when created, and a bar that fills a red
 * rectangle across the given percentage of its width.
 */
package cn.callerio.news.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** Text drawn with a fake-bold stroke. */
class FakeBoldTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        paint.isFakeBoldText = true
    }
}

/** Number text (money) in bold. */
class JdTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        paint.isFakeBoldText = true
    }
}

/** A horizontal progress bar: [progress] of 100. */
class LayoutHomeBottomProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply { color = 0xFFFF2323.toInt() }
    var progress = 0
        set(value) { field = value.coerceIn(0, 100); invalidate() }

    override fun onDraw(canvas: Canvas) {
        // For example, progress 40 on a view 300 px wide fills 0 to 120 px; setting progress
        // clamps it to 0..100 and redraws.
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
    }
}
