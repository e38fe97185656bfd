package cn.callerio.news.helper

import cn.callerio.news.utils.SP2Util
import java.util.UUID

/** Reading time: accumulated locally, kept as a record and reported with the next active report. */
class ReadTimeHelper private constructor() {
    var readSeconds = 0L

    /** Moves the accumulated time to the pending report. */
    fun sendReadTime() {
        if (readSeconds <= 0) return
        SP2Util.putLong("read_time_pending", SP2Util.getLong("read_time_pending") + readSeconds)
        readSeconds = 0
    }

    /** Stores when the reading time was last saved. */
    fun saveReadTimeRecord() {
        SP2Util.putLong("read_time_record", System.currentTimeMillis())
    }

    companion object {
        private val INSTANCE by lazy { ReadTimeHelper() }
        @JvmStatic fun getInstance() = INSTANCE
    }
}

/** The device's user id: created once, then the callback runs. */
object RegisterUserHelper {
    @JvmStatic
    fun checkUserIdIsEmpty(callback: () -> Unit) {
        if (SP2Util.getString("device_user_id").isEmpty()) {
            SP2Util.putString("device_user_id", UUID.randomUUID().toString())
        }
        callback()
    }
}
