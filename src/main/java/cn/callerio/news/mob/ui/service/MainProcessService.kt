package cn.callerio.news.mob.ui.service

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.blankj.utilcode.util.ActivityUtils

/** Main-process service of the ad module. */
class MainProcessService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** Activities of the ad module opened over the app (special billing pages). */
        @JvmField
        val specialActivities = HashSet<Class<out Activity>>()

        @JvmStatic
        fun finishSpecialActivity() {
            ActivityUtils.getActivityList().filter { it.javaClass in specialActivities }.forEach { it.finish() }
        }
    }
}
