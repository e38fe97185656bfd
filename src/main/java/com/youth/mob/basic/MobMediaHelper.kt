/*
 * Singleton entry point of the aggregate ad SDK. initialCommonMethod runs one-time setup:
 * lifecycle callbacks, a chained crash handler and the helper managers, with the first config
 * request scheduled after a delay. The config response then flows into handleMobMediaConfigData,
 * which fills MobMediaConstants and triggers the one-time start report. The other public methods
 * are mostly thin pass-throughs to report, policy, network and statistic helpers. Most of them
 * return early, with false, null or nothing, on null or empty input.
 */
package com.youth.mob.basic

import android.app.Application
import android.content.pm.PackageManager
import android.text.SpannableString
import android.widget.Toast

import com.youth.mob.basic.IPlatform.Companion.PLATFORM_BQT
import com.youth.mob.basic.IPlatform.Companion.PLATFORM_CSJ
import com.youth.mob.basic.IPlatform.Companion.PLATFORM_KS
import com.youth.mob.basic.IPlatform.Companion.PLATFORM_YLH
import com.youth.mob.basic.bean.MobMediaConfig
import com.youth.mob.basic.bean.other.MobMediaAppInfo
import com.youth.mob.basic.common.listener.MobMediaStatisticInterface
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.helper.MobMediaPolicyInfoManager
import com.youth.mob.basic.dispatcher.helper.MobMediaThreadPoolHelper
import com.youth.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.youth.mob.basic.handler.MobMediaCrashHandler
import com.youth.mob.basic.helper.runMainThread
import com.youth.mob.basic.helper.runMainThreadDelay
import com.youth.mob.basic.helper.lifecycle.MobMediaLifecycleCallbacks
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.helper.network.MobMediaNetworkConnectionHelper
import com.youth.mob.basic.manager.promotion.MobMediaPromotionHelper
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.manager.report.MobMediaReportManager
import com.youth.mob.basic.manager.statistic.MobMediaStatisticHelper
import com.youth.mob.basic.manager.statistic.bean.MobMediaStatisticConfig
import com.youth.mob.basic.network.MobMediaApiService

import java.util.ArrayList
import java.util.concurrent.ExecutorService

import okhttp3.ConnectionPool
import okhttp3.Dispatcher

object MobMediaHelper {

    /**
     * Log tag for unsupported-platform errors.
     */
    private val classTarget = MobMediaHelper::class.java.simpleName

    // 是否已完成初始化
    private var initialized = false

    // 是否已完成访问服务器调Start接口
    private var reportStart = false

    /**
     * 统一的初始化方法，用于初始化聚合广告SDK
     */
    fun initialCommonMethod(application: Application) {
        // The flag is set before any setup step, so a repeated call returns at once. Otherwise a
        // repeat would register the lifecycle callbacks again and wrap the crash handler a second
        // time.
        if (true == initialized) {
            return
        }
        initialized = true
        // 注册Activity生命周期监听方法
        application.registerActivityLifecycleCallbacks(MobMediaLifecycleCallbacks)
        // 设置聚合广告SDK异常捕获方法
        Thread.setDefaultUncaughtExceptionHandler(
            MobMediaCrashHandler(
                Thread.getDefaultUncaughtExceptionHandler()
            )
        )
        // 初始化并获取策略信息
        MobMediaPolicyInfoManager.initialize()
        // 初始化网络状态检测方法
        MobMediaNetworkConnectionHelper.initialize()
        // 初始化应用推广类
        MobMediaPromotionHelper.initialize()
        // Runs immediately, while the first config request waits for the delay below.
        MobMediaReportManager.prematureInitialize()

        // The first config request is posted to the main thread 3000 ms after initialization.
        runMainThreadDelay(3000L) {
            // 调取第一次请求配置接口
            MobMediaReportManager.startRequestConfigApi()
        }
    }

    /**
     * 处理聚合广告配置接口返回数据
     */
    fun handleMobMediaConfigData(mobMediaConfig: MobMediaConfig?) {
        // A null config or null user id stores an empty string. The start report fires only for a
        // non-empty id: a config with mediaUserId "" stores "" and reports nothing.
        MobMediaConstants.mediaUserId = mobMediaConfig?.mediaUserId ?: ""
        if (!mobMediaConfig?.mediaUserId.isNullOrEmpty()) {
            reportMobMediaStart()
        }
        // A missing interval becomes 0, while missing global configs are stored as null.
        MobMediaConstants.localTimeInterval = mobMediaConfig?.localTimeInterval ?: 0
        MobMediaConstants.mobGlobalConfigs = mobMediaConfig?.globalConfigs
    }

    // 上报Start接口
    private fun reportMobMediaStart() {
        // Guarantees the start log is sent at most once, even when config data arrives several
        // times.
        if (reportStart) {
            return
        }
        reportStart = true
        MobMediaReportHelper.reportMobStartLog()
    }

    /**
     * 在主线程展示提示Toast
     */
    fun showPromptToast(message: String) {
        // Does nothing until the application is available. The toast is posted to the main thread,
        // so this may be called from any thread.
        if (!MobMediaConstants.checkApplicationInitial()) {
            return
        }
        runMainThread {
            Toast.makeText(MobMediaConstants.application, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 展示推广应用的Toast
     */
    fun showMediaPromotionToast(message: SpannableString, gravity: Int) {
        if (!MobMediaConstants.checkApplicationInitial()) {
            return
        }
        runMainThread {
            val toast = Toast.makeText(MobMediaConstants.application, message, Toast.LENGTH_SHORT)
            // Places the toast at the requested gravity with zero x and y offsets.
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }

    /**
     * 检验应用是否在手机上安装
     */
    fun checkApplicationInstalled(packageName: String?): Boolean {
        // Null or empty names return false without querying the package manager.
        if (packageName.isNullOrEmpty()) {
            return false
        }
        if (!MobMediaConstants.checkApplicationInitial()) {
            return false
        }
        // Installed means getPackageInfo returned without throwing. Any exception, including the
        // one for an unknown package, yields false.
        return try {
            val pm = MobMediaConstants.application.packageManager
            pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS)
            true
        } catch (e: Exception) {
            false
        }
    }


    /**
     * 加载各个广告平台的接口实现类
     */
    private fun loadThirdPlatformClassName(platformCode: String): String? {
        // Maps a platform code to its adapter's fully qualified class name. ZY, LY and MS are
        // matched as literals with no IPlatform constant. Any other code, for example SIGMOB, is
        // logged, reported as a slot exception with the fixed code 10001 and From=Initial, and
        // gets null.
        return when (platformCode) {
            PLATFORM_CSJ -> {
                "com.youth.media.chuanShanJia.CSJPlatform"
            }

            PLATFORM_YLH -> {
                "com.youth.media.youLiangHui.YLHPlatform"
            }

            "ZY" -> {
                "com.youth.media.zhangYu.ZYPlatform"
            }

            "LY" -> {
                "com.youth.media.lingYe.LYPlatform"
            }

            PLATFORM_KS -> {
                "com.youth.media.kuaiShou.KSPlatform"
            }

            PLATFORM_BQT -> {
                "com.youth.media.baiQingTeng.BQTPlatform"
            }

            "MS" -> {
                "com.youth.media.meiShu.MSPlatform"
            }

            else -> {
                MobMediaLogger.e(classTarget, "示例聚合广告SDK不支持的广告平台: Platform=$platformCode")
                MobMediaReportHelper.reportSlotExceptionEvent(
                    null,
                    null,
                    10001,
                    "示例聚合广告SDK不支持的广告平台: Platform=$platformCode, From=Initial"
                )
                null
            }
        }
    }

    /**
     * 提供开发者集成的初始化线程池方法
     */
    fun insertMediaLoadExecutorService(executorService: ExecutorService) {
        // Hands the caller's executor to the thread pool helper.
        MobMediaThreadPoolHelper.insertMediaLoadExecutorService(executorService)
    }

    /**
     * 提供开发者集成的OKHttp请求调度器
     */
    fun insertMediaHttpDispatcher(dispatcher: Dispatcher) {
        // Passes the caller's OkHttp dispatcher to the API service.
        MobMediaApiService.insertMediaHttpDispatcher(dispatcher)
    }

    /**
     * 提供开发者集成的OKHttp的ConnectionPool
     */
    fun insertMediaHttpConnectionPool(connectionPool: ConnectionPool) {
        // Passes the caller's OkHttp connection pool to the API service.
        MobMediaApiService.insertMediaHttpConnectionPool(connectionPool)
    }

    /**
     * 上报聚合广告SDK使用成功广告位、上次缓存的广告位信息
     */
    fun reportMediaUsedScenarios(positionId: String?, fromCached: Boolean) {
        // This overload is chosen by a Boolean second argument; the next one by an Int result
        // code. Both ignore null or empty position ids.
        if (positionId.isNullOrEmpty()) {
            return
        }
        MobMediaReportHelper.reportMediaUsedScenarios(positionId, fromCached)
    }

    /**
     * 上报聚合广告SDK使用广告位、使用状态码
     */
    fun reportMediaUsedScenarios(positionId: String?, resultType: Int) {
        if (positionId.isNullOrEmpty()) {
            return
        }
        MobMediaReportHelper.reportMediaUsedScenarios(positionId, resultType)
    }

    /**
     * 上报内容平台使用到的聚合广告位信息
     */
    fun reportSpecialMediaAction(
        positionId: String?,
        policyId: String,
        mediaId: String,
        mediaType: String,
        replacePrice: Int = -1
    ) {
        // replacePrice is -1 when the caller omits it; all other values pass through unchanged.
        if (positionId.isNullOrEmpty()) {
            return
        }
        MobMediaReportHelper.reportSpecialMediaShowEvent(
            positionId,
            policyId,
            mediaId,
            mediaType,
            replacePrice
        )
    }

    /**
     * 更新三方平台个性化价值
     */
    fun updateUserCharacteristicValue(platformName: String?, userCharacteristicValue: String?) {
        // Four conditions must all hold before anything is sent: a name, a value, a supported
        // name, and a registered platform. Only platforms added to MobMediaConstants.platforms
        // receive the value; YLH is added only after its start succeeds.
        if (platformName.isNullOrEmpty()) {
            return
        }
        if (userCharacteristicValue.isNullOrEmpty()) {
            return
        }
        if (!MobMediaConstants.supportedPlatformName.contains(platformName)) {
            return
        }
        MobMediaConstants.platforms[platformName]?.updateUserCharacteristicValue(userCharacteristicValue)
    }

    /**
     * 请求聚合广告SDK用到的策略ID
     */
    fun requestMobMediaPolicyId(positionId: String?): String? {
        if (positionId.isNullOrEmpty()) {
            return null
        }
        return MobMediaPolicyInfoManager.requestMobMediaPolicyId(positionId)
    }

    /**
     * Exposed as a static method to Java callers, unlike the other members here. Null or empty
     * policy ids give null without a lookup.
     */
    @JvmStatic
    fun requestMobMediaPolicyPrice(policyId: String?): Int? {
        if (policyId.isNullOrEmpty()) {
            return null
        }
        return MobMediaPolicyInfoManager.requestMobMediaPolicyPrice(policyId)
    }

    /**
     * 插入聚合广告SDK自定义数据统计类
     */
    fun insertMediaStatisticConfig(
        statisticInterface: MobMediaStatisticInterface?,
        statisticConfigList: ArrayList<MobMediaStatisticConfig>?
    ) {
        // Both arguments are needed. If either is missing, the helper's previous interface and
        // list stay as they were.
        if (statisticInterface == null) {
            return
        }
        if (statisticConfigList.isNullOrEmpty()) {
            return
        }
        MobMediaStatisticHelper.statisticInterface = statisticInterface
        MobMediaStatisticHelper.statisticConfigList = statisticConfigList
    }

    /**
     * 请求当前集成聚合广告SDK的第三方平台包信息
     */
    fun requestMediaAppInfoList(): List<MobMediaAppInfo> {
        // Delegates to the cache manager.
        return MobMediaCacheManager.requestMediaAppInfoList()
    }

    /**
     * 请求聚合广告SDK辅助信息
     */
    fun requestMobAssistOption() {
        // Delegates to the statistic helper; the result is not returned to the caller.
        MobMediaStatisticHelper.requestMediaPromotionOption()
    }

}
