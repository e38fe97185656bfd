package cn.callerio.news.service.point

import cn.callerio.news.utils.SP2Util

object TimeReportUtil {
    /** Records a start of the home screen (count and last time). */
    @JvmStatic
    fun startHome() {
        SP2Util.putInt("home_start_count", SP2Util.getInt("home_start_count") + 1)
        SP2Util.putLong("home_start_time", System.currentTimeMillis())
    }
}
