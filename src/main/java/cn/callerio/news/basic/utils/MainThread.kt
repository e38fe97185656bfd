package cn.callerio.news.basic.utils

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

/** Runs [block] on the main thread after [delay] ms. */
fun runMainThreadDelayed(delay: Long, block: () -> Unit) {
    mainHandler.postDelayed(block, delay)
}
