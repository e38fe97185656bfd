package cn.callerio.news.utils.old

import java.util.Calendar

object YouthDateUtils {
    /** Calendar days from the day of time1 to the day of time2 (local time). */
    @JvmStatic
    fun differentDays(time1: Long, time2: Long): Int {
        val day1 = dayNumber(time1)
        return dayNumber(time2) - day1
    }

    private fun dayNumber(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        val offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
        return Math.floorDiv(time + offset, 86_400_000L).toInt()
    }
}
