package cn.callerio.news.ui.homearticle.dialog

import android.app.Activity
import android.app.AlertDialog

/** Asks to agree to the user agreement and privacy policy before the WeChat sign-in ([onAgree]). */
object WxLoginAgreementDialog {
    @JvmStatic
    fun showDialog(activity: Activity, onAgree: () -> Unit) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity).setTitle("登录")
            .setMessage("登录即表示您已阅读并同意《用户协议》和《隐私政策》")
            .setPositiveButton("同意并微信登录") { _, _ -> onAgree() }
            .setNegativeButton("暂不登录", null).show()
    }
}
