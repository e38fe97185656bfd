package cn.callerio.news.mob.cache.helper

import cn.callerio.news.basic.utils.logger.YouthLogger
import cn.callerio.news.utils.ToastUtils

object ModuleMediaRequestHelper {
    /** Tells the user no video could be had for the ad position (the code helps support). */
    @JvmStatic
    fun handleMediaRequestFailedToast(positionId: String, code: Int, message: String) {
        YouthLogger.e("ModuleMediaRequestHelper", "position $positionId: $code $message")
        ToastUtils.showToast("视频加载失败，请稍后再试($code)")
    }
}
