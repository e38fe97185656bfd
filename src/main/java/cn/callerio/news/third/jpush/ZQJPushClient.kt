package cn.callerio.news.third.jpush

import cn.callerio.news.MyApp
import cn.callerio.news.utils.SP2Util
import cn.jpush.android.api.JPushInterface

class ZQJPushClient private constructor() {
    /** Registers with JPush and keeps the registration id for the server. */
    fun init() {
        JPushInterface.init(MyApp.getAppContext())
        SP2Util.putString("jpush_registration_id", JPushInterface.getRegistrationID(MyApp.getAppContext()))
    }

    companion object {
        private val INSTANCE by lazy { ZQJPushClient() }
        @JvmStatic fun getInstance() = INSTANCE
    }
}
