package cn.callerio.news.model.login

import android.app.Activity
import cn.callerio.news.MyApp
import cn.callerio.news.basic.event.LoginEvent
import cn.callerio.news.basic.event.LoginOutEvent
import cn.callerio.news.basic.event.RxStickyBus
import cn.callerio.news.network.RxSchedulers
import cn.callerio.news.network.api.ApiService
import cn.callerio.news.network.model.youthSubscribe
import cn.callerio.news.ui.homearticle.dialog.WxLoginAgreementDialog
import cn.callerio.news.utils.SP2Util
import cn.callerio.news.utils.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.tencent.mm.opensdk.openapi.WXAPI

/** Sign-in with WeChat, sign-out. */
class LoginModel {
    /** Opens the sign-in page (agreement dialog); agreeing signs in with WeChat. [from] tells which page asked. */
    fun toWxLoginPage(activity: Activity?, callback: Any? = null, from: String = "", extra: String = "") {
        val act = activity ?: return
        WxLoginAgreementDialog.showDialog(act) {
            wxLogin(callback as? AbLoginCallBack ?: object : AbLoginCallBack() {
                override fun onSuccess() {}
            }, from, extra, false)
        }
    }

    /**
     * Signs in with WeChat: WeChat's auth code is exchanged with the app server for the user, who is
     * kept as the signed-in user (LoginEvent). [silent]: failures are not toasted.
     */
    fun wxLogin(callBack: AbLoginCallBack, from: String, extra: String, silent: Boolean) {
        val fail = { message: String? ->
            if (!silent) ToastUtils.showToast(message)
            callBack.onFail(message)
        }
        val activity = ActivityUtils.getTopActivity()
        val asked = activity != null && WXAPI(activity).sendAuth("snsapi_userinfo", from) { code ->
            ApiService.getInstance().wxLogin(code).compose(RxSchedulers.io_main()).youthSubscribe(success = {
                val user = it.items
                if (user?.uid.isNullOrEmpty()) {
                    fail("登录失败，请稍后再试")
                } else {
                    SP2Util.putString(MyApp.KEY_USER, Gson().toJson(user))
                    RxStickyBus.getInstance().post(LoginEvent())
                    callBack.onSuccess()
                }
            }, fail = { fail("登录失败，请稍后再试") })
        }
        if (!asked) fail("请先安装微信")
    }

    /** Forgets the signed-in user and tells the app. */
    fun logout() {
        SP2Util.putString(MyApp.KEY_USER, "")
        RxStickyBus.getInstance().post(LoginOutEvent())
    }
}
