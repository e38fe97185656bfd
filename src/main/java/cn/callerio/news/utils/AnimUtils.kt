package cn.callerio.news.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

object AnimUtils {
    /** Shakes the view (rotation ±[degree]) once per [duration] ms, until cancelled. */
    @JvmStatic
    fun shakeAnimation(view: View, degree: Int, duration: Long): ObjectAnimator {
        val d = degree.toFloat()
        return ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -d, d, -d, d, 0f, 0f).apply {
            this.duration = duration
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /** Moves the guide hand back and forth by [distanceDp] (sideways when [horizontal]), until cancelled. */
    @JvmStatic
    fun showGuideHandAnim(view: View, distanceDp: Int, horizontal: Boolean, duration: Long): ValueAnimator {
        val distance = distanceDp * view.resources.displayMetrics.density
        return ValueAnimator.ofFloat(0f, distance).apply {
            this.duration = duration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                val value = it.animatedValue as Float
                if (horizontal) view.translationX = value else view.translationY = value
            }
            start()
        }
    }
}
