package cn.callerio.news.ui.splash.helper

import android.app.Activity
import cn.callerio.news.MyApp
import cn.callerio.news.third.mobpush.PushApi
import cn.callerio.news.utils.SP2Util
import cn.callerio.news.utils.YouthUtils
import com.component.common.core.control.preference.preference.PrefernceUtils
import com.tencent.smtt.sdk.QbSdk
import android.content.Intent
import android.net.Uri

/** Channel the install came from; sent with the active report. */
object AppChannelHelper {
    @JvmStatic
    fun init() {
        if (SP2Util.getString("install_channel").isEmpty()) SP2Util.putString("install_channel", MyApp.getChannel())
    }
}

object LauncherHelper {
    /** 用户协议 passed (preference key 0). */
    @JvmStatic
    fun isPassUserAgreement() = PrefernceUtils.getBoolean(PrefernceUtils.USER_AGREEMENT)

    @JvmStatic
    fun initX5Webview() {
        QbSdk.initX5Environment(MyApp.getAppContext(), object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}
            override fun onViewInitFinished(isX5Core: Boolean) {
                SP2Util.putInt("x5_core", if (isX5Core) 1 else 0)
            }
        })
    }

    /** The init that waits for the agreement (and, with [afterLogin], for a login). */
    @JvmStatic
    fun delayInit(afterLogin: Boolean) {
        SP2Util.putLong(if (afterLogin) "delay_init_login_time" else "delay_init_time", System.currentTimeMillis())
    }
}

object SplashDataHelper {
    /** Splash data is refreshed once per process, after the first home resume. */
    @JvmStatic
    fun delayInit() {
        SP2Util.putLong("splash_data_time", System.currentTimeMillis())
    }
}

/** Third-party apps that opened us (deep link) are sent back when they asked for it. */
class ThirdStartAppHelper private constructor() {
    private var pushApi: PushApi? = null

    fun register(pushApi: PushApi?, activity: Activity) {
        this.pushApi = pushApi
    }

    /** Returns to the app given as back_url, once. */
    fun dispatchThirdData(activity: Activity) {
        val backUrl = pushApi?.params?.get("back_url") ?: return
        pushApi = null
        YouthUtils.safeStartActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse(backUrl)))
    }

    companion object {
        private val INSTANCE by lazy { ThirdStartAppHelper() }
        @JvmStatic fun getInstance() = INSTANCE
    }
}
