package cn.callerio.news.ui.splash.helper

import cn.callerio.news.basic.event.RxStickyBus
import cn.callerio.news.model.AppConfig
import cn.callerio.news.model.event.AppVersionConfigEvent
import cn.callerio.news.network.RxSchedulers
import cn.callerio.news.network.api.ApiService
import cn.callerio.news.network.model.youthSubscribe
import cn.callerio.news.utils.SP2Util
import cn.callerio.news.utils.sputils.YouthSpUtils
import com.google.gson.Gson

/** The app config: fetched from the server, cached, defaults until then. */
object AppConfigHelper {
    private const val KEY = "app_config"

    @JvmStatic
    fun getConfig(): AppConfig = Gson().fromJson(SP2Util.getString(KEY), AppConfig::class.java) ?: AppConfig()

    @JvmStatic
    fun isCleanVersion() = getConfig().is_clean_version == 1

    /** 新任务中心 (task-center type from the user's login answer). */
    @JvmStatic
    fun isNewTask() = YouthSpUtils.getTaskCenterType().getValue() == 1

    /** Refetches the config; with notify, an AppVersionConfigEvent follows (update check). */
    @JvmStatic
    @JvmOverloads
    fun init(notify: Boolean = true) = fetch { if (notify) RxStickyBus.getInstance().post(AppVersionConfigEvent()) }

    /** Refetches the config, then runs [done] (also when the request failed). */
    @JvmStatic
    fun httpGetAppConfigVersion(done: Runnable) = fetch { done.run() }

    private fun fetch(done: () -> Unit) {
        ApiService.getInstance().appConfig().compose(RxSchedulers.io_main())
            .youthSubscribe(success = { SP2Util.putString(KEY, Gson().toJson(it.items ?: AppConfig())); done() },
                fail = { done() })
    }
}
