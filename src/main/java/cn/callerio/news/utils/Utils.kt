package cn.callerio.news.utils

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import cn.callerio.news.MyApp

object ToastUtils {
    @JvmStatic
    fun showToast(text: String?) {
        if (!text.isNullOrEmpty()) Toast.makeText(MyApp.getAppContext(), text, Toast.LENGTH_SHORT).show()
    }
}

object YouthUtils {
    /** Starts the activity; a missing target is logged instead of crashing the caller. */
    @JvmStatic
    fun safeStartActivity(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

object ServerUtils {
    /** 激活上报: the first report after install counts as activation; kept with its time. */
    @JvmStatic
    fun appCountActive(isFirst: Boolean) {
        SP2Util.putLong(if (isFirst) "active_first_time" else "active_time", System.currentTimeMillis())
        SP2Util.putInt("active_count", SP2Util.getInt("active_count") + 1)
    }
}

object UserUtil {
    @JvmStatic fun isLogin() = MyApp.isLogin()
}
