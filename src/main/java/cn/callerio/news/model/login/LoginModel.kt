package cn.callerio.news.model.login

import android.app.Activity
import cn.callerio.news.MyApp
import cn.callerio.news.basic.event.LoginOutEvent
import cn.callerio.news.basic.event.RxStickyBus
import cn.callerio.news.utils.SP2Util
import cn.callerio.news.utils.ToastUtils
import com.tencent.mm.opensdk.openapi.WXAPI

/** Sign-in with WeChat, sign-out. */
class LoginModel {
    /** Opens WeChat sign-in; [from] tells which page asked. */
    fun toWxLoginPage(activity: Activity?, callback: Any?, from: String, extra: String) {
        val act = activity ?: return
        if (!WXAPI(act).sendAuth("snsapi_userinfo", from)) {
            ToastUtils.showToast("请先安装微信")
        }
    }

    /** Forgets the signed-in user and tells the app. */
    fun logout() {
        SP2Util.putString(MyApp.KEY_USER, "")
        RxStickyBus.getInstance().post(LoginOutEvent())
    }
}
