package cn.callerio.news.ui.taskcenter.helper

import android.app.Activity
import cn.callerio.news.MyApp
import cn.callerio.news.model.ZqModel
import cn.callerio.news.utils.SP2Util

object TaskCenterHelper {
    /** A sign-in asked for by the task center (key "task_login_from") opens once on the next resume. */
    @JvmStatic
    fun showLoginDialog(activity: Activity) {
        val from = SP2Util.getString("task_login_from")
        if (from.isEmpty() || MyApp.isLogin()) return
        SP2Util.putString("task_login_from", "")
        ZqModel.getLoginModel().toWxLoginPage(activity, null, from, "")
    }

    /** Forgets the cached task lists of the previous user. */
    @JvmStatic
    fun clearTaskInfo() {
        SP2Util.putString("task_center_data", "")
        SP2Util.putString("task_center_sign_data", "")
    }
}
