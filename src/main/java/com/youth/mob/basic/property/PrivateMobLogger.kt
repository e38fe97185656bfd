/*
 * Writes internal SDK logs to Logcat only when MobMediaConstants.debugMode is on. Each tag gets
 * the prefix "YouthMobPrivate-", so "Net" becomes "YouthMobPrivate-Net".
 */
package com.youth.mob.basic.property

import android.util.Log
import com.youth.mob.basic.constants.MobMediaConstants

/**
 * SDK内部细节日志（请求参数、解析过程），仅调试模式输出
 */
object PrivateMobLogger {

    fun e(tag: String, message: String) {
        // The mode is checked on every call, so switching debugMode takes effect on the next log.
        if (MobMediaConstants.debugMode) Log.e("YouthMobPrivate-$tag", message)
    }

    fun i(tag: String, message: String) {
        if (MobMediaConstants.debugMode) Log.i("YouthMobPrivate-$tag", message)
    }

    fun v(tag: String, message: String) {
        if (MobMediaConstants.debugMode) Log.v("YouthMobPrivate-$tag", message)
    }
}
