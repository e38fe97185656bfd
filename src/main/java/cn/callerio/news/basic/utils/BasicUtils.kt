/*
 * RunUtils hands runnables to RxJava's io scheduler, or to a main-looper handler after a delay.
 * YouthResUtils resolves colors against MyApp's application context, so it needs MyApp.onCreate to
 * have run first.
 */
package cn.callerio.news.basic.utils

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import cn.callerio.news.MyApp
import io.reactivex.schedulers.Schedulers

object RunUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic fun runByIOThread(runnable: Runnable) {
        Schedulers.io().scheduleDirect(runnable)
    }

    @JvmStatic fun runByMainThreadDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }
}

object YouthResUtils {
    @JvmStatic fun getColorStateList(id: Int): ColorStateList? = ContextCompat.getColorStateList(MyApp.getAppContext(), id)
    @JvmStatic fun getColor(id: Int): Int = ContextCompat.getColor(MyApp.getAppContext(), id)
}
