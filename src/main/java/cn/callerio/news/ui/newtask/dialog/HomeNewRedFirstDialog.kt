/*
 * Shows a one-off dialog for a signed-in user on an activity that is not finishing, and remembers
 * per uid in SP2Util that it was shown.
 */
package cn.callerio.news.ui.newtask.dialog

import android.app.Activity
import android.app.AlertDialog
import cn.callerio.news.MyApp
import cn.callerio.news.utils.SP2Util

/** 新人红包: shown once per user after the first sign-in. */
object HomeNewRedFirstDialog {
    @JvmStatic
    fun tryShowDialog(activity: Activity) {
        if (!MyApp.isLogin() || activity.isFinishing) return
        val key = "new_red_first_" + MyApp.getUser().uid
        if (SP2Util.getInt(key) == 1) return
        // The flag is set before the dialog appears, so a second call returns at the check above.
        SP2Util.putInt(key, 1)
        AlertDialog.Builder(activity).setTitle("新人红包").setMessage("恭喜获得新人红包").setPositiveButton("开心收下", null).show()
    }
}
