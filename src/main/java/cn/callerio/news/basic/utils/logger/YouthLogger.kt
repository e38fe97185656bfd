/*
 * Forwards debug and error messages to android.util.Log under the given tag.
 */
package cn.callerio.news.basic.utils.logger

import android.util.Log

object YouthLogger {
    @JvmStatic fun d(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun e(tag: String, msg: String) { Log.e(tag, msg) }
}
