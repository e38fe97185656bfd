/*
 * Entry point of the ad aggregation SDK, kept as one shared object that the host app fills with
 * context, device and user values before or alongside initialize. initialize checks its flags and
 * moves to a background thread. There, the cached config from the database sets up the platforms,
 * a repeating timer is scheduled, and a network config request is started. A valid network config
 * either runs the full platform setup, if none was cached, or is merged against the platforms
 * already registered. Each platform SDK is created by reflection from a fixed name-to-class table
 * and started through IPlatform.initial.
 */
package com.youth.mob.media

import android.app.Application

import com.youth.mob.basic.IPlatform
import com.youth.mob.basic.MobMediaHelper
import com.youth.mob.basic.bean.MobPlatformConfig
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.bean.params.inner.PlatformInitialInfo
import com.youth.mob.basic.bean.parse.ParsePlatformConfig
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.database.MobMediaDatabaseHelper
import com.youth.mob.basic.dispatcher.helper.MobMediaPolicyInfoManager
import com.youth.mob.basic.dispatcher.helper.MobMediaThreadPoolHelper
import com.youth.mob.basic.helper.runBackgroundThread
import com.youth.mob.basic.helper.runBackgroundThreadDelay
import com.youth.mob.basic.helper.toJson
import com.youth.mob.basic.helper.common.MobCommonHelper
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.manager.network.MobMediaNetworkManager
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.network.MobMediaApiService

import java.util.concurrent.ExecutorService

import okhttp3.ConnectionPool
import okhttp3.Dispatcher

object YouthMobMedia {

    private val classTarget = YouthMobMedia::class.java.simpleName

    /**
     * Set inside initialize's background block; while it is null, checkMobMediaPlatformInit does
     * nothing.
     */
    private var platformInitialParams: PlatformInitialParams? = null

    /**
     * Synchronized like initialize; it stores the Application in the shared constants and also
     * hands it to MobCommonHelper for its own setup.
     */
    @Synchronized
    fun insertApplication(application: Application){
        MobMediaLogger.e(classTarget, "中青聚合广告SDK插入Application")
        MobMediaConstants.application = application
        application.let {
            MobCommonHelper.initialCommonMethod(it)
        }
    }

    /**
     * A blank id (empty or whitespace only) is logged and rejected before any flag changes, so a
     * later call with a valid id can still start initialization.
     */
    @Synchronized
    fun initialize(youthAppId: String, platformInitialParams: PlatformInitialParams){
        if(youthAppId.isBlank() || youthAppId.isEmpty()) {
            MobMediaLogger.e(classTarget, "中青聚合广告SDK初始化失败: YouthAppId=$youthAppId")
            return
        }

        // Passes only when no attempt is running and the last one failed. initialMobFailed starts
        // as true, so the first call passes. After the flags are cleared on success, later calls
        // do nothing. handleMobMediaConfigRequestFailed resets them so that another call can
        // retry.
        if(!initialingMob && initialMobFailed) {
            initialingMob = true
            MobMediaConstants.mediaAppId = youthAppId
            runBackgroundThread {
                YouthMobMedia.platformInitialParams = platformInitialParams
                initialThirdPlatforms(platformInitialParams)
            }
        }
    }

    /**
     * Every call, even with null, overwrites the stored id and triggers a fresh assist-option
     * request.
     */
    fun insertUserId(userId: String?) {
        MobMediaConstants.partnerUserId = userId
        MobMediaHelper.requestMobAssistOption()
    }

    fun insertLaunchUser(launchUser: Boolean) {
        MobMediaConstants.partnerLaunchUser = launchUser
    }

    /**
     * Null or empty values are ignored, so an earlier non-empty oaid is kept; the imei, androidId
     * and extra-params setters below follow the same rule.
     */
    fun insertOaid(oaid: String?) {
        if(!oaid.isNullOrEmpty()) {
            MobMediaConstants.deviceOaid = oaid
        }
    }

    fun insertImei(imei: String?) {
        if(!imei.isNullOrEmpty()) {
            MobMediaConstants.deviceImei = imei
        }
    }

    fun insertAndroidId(androidId: String?) {
        if(!androidId.isNullOrEmpty()) {
            MobMediaConstants.deviceAndroidId = androidId
        }
    }

    fun insertPartnerExtraParams(partnerExtraParams: String?) {
        if(!partnerExtraParams.isNullOrEmpty()) {
            MobMediaConstants.partnerExtraParams = partnerExtraParams
        }
    }

    fun loadDebugMode(): Boolean {
        return MobMediaConstants.debugMode
    }

    fun insertDebugMode(debugMode: Boolean) {
        MobMediaConstants.debugMode = debugMode
    }

    fun insertCsjParseConfig(config: ParsePlatformConfig) {
        MobMediaConstants.csjParseConfig = config
    }

    fun insertBqtParseConfig(config: ParsePlatformConfig) {
        MobMediaConstants.bqtParseConfig = config
    }

    fun insertAuditMode(auditMode: Boolean) {
        MobMediaConstants.auditMode = auditMode
    }

    fun insertAssistClickStatus(assistClickStatus: Int) {
        MobMediaConstants.assistClickStatus = assistClickStatus
    }

    /**
     * The executor, dispatcher and connection pool setters only hand the object to the helper or
     * API service that uses it.
     */
    fun insertMediaLoadExecutorService(executorService: ExecutorService) {
        MobMediaThreadPoolHelper.insertMobMediaLoadExecutorService(executorService)
    }

    fun insertMediaHttpDispatcher(dispatcher: Dispatcher) {
        MobMediaApiService.insertMediaHttpDispatcher(dispatcher)
    }

    fun insertMediaHttpConnectionPool(connectionPool: ConnectionPool) {
        MobMediaApiService.insertMediaHttpConnectionPool(connectionPool)
    }

    /**
     * Starts KS on demand with the caller's appId, an empty second value and platform name "KS".
     * It returns early if either argument is empty, if KS is already registered, or if initialize
     * has not yet stored its params. Any other platform name is ignored.
     */
    fun checkMobMediaPlatformInit(appId: String, platform: String) {
        if(appId.isEmpty() || platform.isEmpty())
            return
        when(platform) {
            "KS" -> {
                if(MobMediaConstants.platforms.containsKey("KS"))
                    return
                platformInitialParams?.let {
                    val platformItem = MobPlatformConfig(
                        appId, "", "KS"
                    )
                    handleThirdPlatformInitialize(platformItem, it)
                }
            }

            else -> {}
        }
    }

    /**
     * A null or empty positionId is dropped without a report.
     */
    fun reportMediaUsedScenarios(positionId: String?, fromCached: Boolean) {
        if (positionId.isNullOrEmpty()) {
            return
        }
        MobMediaReportHelper.reportMediaUsedScenarios(positionId, fromCached)
    }

    /**
     * The update reaches a platform only when both values are non-empty, the name is in
     * supportedPlatformName, and an instance is registered under that name; otherwise the call is
     * silently ignored.
     */
    fun updateUserCharacteristicValue(platformName: String?, userCharacteristicValue: String?) {
        if(platformName.isNullOrEmpty())
            return
        if(userCharacteristicValue.isNullOrEmpty())
            return
        if(MobMediaConstants.supportedPlatformName.contains(platformName).not())
            return
        MobMediaConstants.platforms[platformName]?.updateUserCharacteristicValue(userCharacteristicValue)
    }

    /**
     * Returns null for a null or empty positionId, otherwise whatever the policy manager holds for
     * it.
     */
    fun requestMobMediaPolicyId(positionId: String?): String? {
        if (positionId.isNullOrEmpty()) {
            return null
        }
        return MobMediaPolicyInfoManager.requestMobMediaPolicyId(positionId)
    }

    internal var initialingMob = false
    internal var initialMobFailed = true

    /**
     * True when the cached config had a null or empty platform list. In that case the next valid
     * network config runs the full setup instead of the merge, and a failed request marks
     * initialization as failed.
     */
    private var waitRequestNetworkConfig = false

    private fun initialThirdPlatforms(platformInitialParams: PlatformInitialParams) {
        // Runs on the background thread started by initialize.
        val mobMediaConfig = MobMediaDatabaseHelper.requestMobMediaConfig()
        existGroMore = mobMediaConfig?.mobPlatformConfigs?.find {
            it.platformName == "GM"
        } != null
        MobMediaLogger.v(classTarget, "本地中青聚合广告SDK平台配置为: MobMediaConfig=${mobMediaConfig?.toJson()}")
        waitRequestNetworkConfig = mobMediaConfig?.mobPlatformConfigs.isNullOrEmpty()
        // The interval arrives in seconds and is stored in milliseconds. A missing config gives
        // 300 * 1000 = 300000 ms, and a value of 60 gives 60000 ms.
        refreshConfigTimeInterval = (mobMediaConfig?.configRefreshInterval ?: 300L) * 1000L
        MobCommonHelper.handleMobMediaConfigData(mobMediaConfig)
        // A non-null but empty list also lands here. handlePlatformConfigList then clears
        // waitRequestNetworkConfig, so the network result is later merged through
        // checkPlatformConfigList rather than rerunning the full setup.
        mobMediaConfig?.mobPlatformConfigs?.let {
            initialingMob = false
            initialMobFailed = false
            handlePlatformConfigList(it, platformInitialParams)
        }
        // The timer is scheduled first, then an immediate request is made, so the config is
        // fetched once now and again after each interval.
        delayRefreshMobMediaConfig(platformInitialParams)
        requestNetworkMobMediaConfig(platformInitialParams)
    }

    /**
     * True when the latest config, cached or fetched, lists a platform named "GM".
     */
    var existGroMore = false

    /**
     * Clearing waitRequestNetworkConfig first means a later network result is merged rather than
     * reapplied in full. Invalid entries are logged and reported with code 10003, and the
     * remaining entries are still processed.
     */
    private fun handlePlatformConfigList(mobPlatformConfigList: ArrayList<MobPlatformConfig>,
                                          platformInitialParams: PlatformInitialParams) {
        waitRequestNetworkConfig = false
        for(platformItem in mobPlatformConfigList) {
            if(platformItem.checkParamsValidity()) {
                handleThirdPlatformInitialize(platformItem, platformInitialParams)
            } else {
                MobMediaLogger.e(classTarget, "第三方广告平台配置异常，请检查广告平台配置: PlatformConfig=$platformItem")
                MobMediaReportHelper.reportSlotExceptionEvent(
                    null, null, 10003,
                    "中青聚合广告SDK获取到的广告平台配置信息异常: Platform=${platformItem.platformName}"
                )
                continue
            }
        }
        MobMediaLogger.v(classTarget, "中青聚合广告SDK初始化成功")
    }

    /**
     * Merges a new config into the running state. Valid names not yet registered are initialized.
     * Registered names absent from the new valid list are removed, including BQT, KS or YLH added
     * by the GM callback if the new list does not name them. Invalid entries are skipped without a
     * report.
     */
    private fun checkPlatformConfigList(mobPlatformConfigList: ArrayList<MobPlatformConfig>,
                                          platformInitialParams: PlatformInitialParams) {
        val localPlatforms = LinkedHashSet<String>()
        val initialPlatforms = MobMediaConstants.platforms.keys
        for(platformItem in mobPlatformConfigList) {
            if(platformItem.checkParamsValidity()) {
                localPlatforms.add(platformItem.platformName)
                if(MobMediaConstants.platforms.containsKey(platformItem.platformName).not()) {
                    handleThirdPlatformInitialize(platformItem, platformInitialParams)
                }
            } else {
                continue
            }
        }
        for(platformName in initialPlatforms) {
            if(localPlatforms.contains(platformName).not()) {
                MobMediaLogger.e(classTarget, "移除已经失效的平台配置: PlatformName=$platformName")
                try {
                    MobMediaConstants.platforms.remove(platformName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun handleThirdPlatformInitialize(mobPlatformConfig: MobPlatformConfig,
                                              platformInitialParams: PlatformInitialParams) {
        // The initializing flag is set to true further down and never cleared in this object, so
        // each platform name gets at most one initial call per process.
        val initialing = MobMediaConstants.platformInitializingMaps[mobPlatformConfig.platformName]
        if(true == initialing) {
            return
        }
        // 广告平台审核模式服务
        if(true == MobMediaConstants.auditMode && mobPlatformConfig.platformName != "CSJ") {
            MobMediaLogger.e(classTarget, "审核模式，${mobPlatformConfig.platformName}跳过初始化")
            return
        }
        // 广告平台初始化处理
        try {
            // Unsupported names yield null, already logged and reported with code 10001, so
            // nothing is created for them.
            loadThirdPlatformClassName(mobPlatformConfig.platformName)?.let { className ->
                if(className.isNotEmpty()) {
                    val clazz = Class.forName(className)
                    // A missing SDK class, failed construction or failed cast throws before the
                    // flag below is set. It is caught and reported with code 10002, leaving that
                    // name free for a later attempt.
                    val platform = clazz.newInstance() as IPlatform
                    MobMediaConstants.platformInitializingMaps[mobPlatformConfig.platformName] = true
                    // The params object is shared by every platform, so each initialization
                    // replaces this callback with one of identical logic.
                    platformInitialParams.innerPlatformInitialCallback = { platformName, success ->
                        if(platformName == "GM" && success) {
                            // A platform whose SDK is not in the app is skipped.
                            loadThirdPlatformClassName("BQT")?.let { className ->
                                runCatching {
                                    val clazz = Class.forName(className)
                                    val platformBQT = clazz.newInstance() as IPlatform
                                    // These three instances are only marked successful, never
                                    // given their own initial call. Each replaces any instance
                                    // already registered under its name.
                                    platformBQT.initialSuccess = true
                                    MobMediaConstants.platforms["BQT"] = platformBQT
                                }
                            }
                            loadThirdPlatformClassName("KS")?.let { className ->
                                runCatching {
                                    val clazz = Class.forName(className)
                                    val platformKS = clazz.newInstance() as IPlatform
                                    platformKS.initialSuccess = true
                                    MobMediaConstants.platforms["KS"] = platformKS
                                }
                            }
                            loadThirdPlatformClassName("YLH")?.let { className ->
                                runCatching {
                                    val clazz = Class.forName(className)
                                    val platformYLH = clazz.newInstance() as IPlatform
                                    platformYLH.initialSuccess = true
                                    MobMediaConstants.platforms["YLH"] = platformYLH
                                }
                            }
                        }
                    }
                    // A null app key from the config is passed on as an empty string.
                    val platformInitialInfo = PlatformInitialInfo(mobPlatformConfig.platformAppId).apply {
                        platformAppKey = mobPlatformConfig.platformAppKey ?: ""
                    }
                    platform.initial(platformInitialInfo, platformInitialParams)
                }
            }
        } catch (e: Exception) {
            MobMediaLogger.e(classTarget, "第三方广告平台初始化异常，请检查是否接入该平台广告SDK: " +
                    "PlatformConfig=${mobPlatformConfig}, Exception=$e")
            e.printStackTrace()
            MobMediaReportHelper.reportSlotExceptionEvent(
                null, null, 10002,
                "中青聚合广告SDK未检测到该广告平台的SDK: Platform=${mobPlatformConfig.platformName}"
            )
        }
    }

    /**
     * Default of five minutes in milliseconds, replaced by the cached or fetched config's
     * interval.
     */
    private var refreshConfigTimeInterval = 5 * 60 * 1000L

    private fun requestNetworkMobMediaConfig(platformInitialParams: PlatformInitialParams) {
        // Start callback of the config request, nothing to do here
        MobMediaNetworkManager.requestMobMediaConfig({ }) { mobMediaConfig->
            mobMediaConfig?.let {
                // A config that fails its own validity check is treated like a failed request.
                if(it.checkParamsValidity()) {
                    MobMediaLogger.v(classTarget, "中青聚合广告SDK平台配置解析成功: MobMediaConfig=$it")
                    MobCommonHelper.handleMobMediaConfigData(it)
                    // The in-memory copy is updated at once, and the database write is queued on
                    // the database thread so the callback does not wait for it.
                    MobMediaDatabaseHelper.setMemoryMobMediaConfig(it)
                    MobMediaDatabaseHelper.runDatabaseThread {
                        MobMediaDatabaseHelper.insertMobMediaConfig(it)
                    }
                    // Converted from seconds to milliseconds as at startup; a value of 600 gives
                    // 600000 ms.
                    refreshConfigTimeInterval = it.configRefreshInterval * 1000
                    existGroMore = it.mobPlatformConfigs?.find {
                        it.platformName == "GM"
                    } != null
                    // The full setup runs only when no platform list was available at startup;
                    // otherwise the new list is merged with the registered platforms.
                    if(waitRequestNetworkConfig) {
                        it.mobPlatformConfigs?.let {
                            initialingMob = false
                            initialMobFailed = false
                            handlePlatformConfigList(it, platformInitialParams)
                        }
                    } else {
                        it.mobPlatformConfigs?.let {
                            checkPlatformConfigList(it, platformInitialParams)
                        }
                    }
                } else {
                    handleMobMediaConfigRequestFailed()
                }
            } ?: kotlin.run {
                handleMobMediaConfigRequestFailed()
            }
        }
    }

    /**
     * Each run fires a request and then schedules the next run, forming an endless chain. The
     * delay is read when this method is called, so a new interval applies from the next scheduling
     * on.
     */
    private fun delayRefreshMobMediaConfig(platformInitialParams: PlatformInitialParams) {
        MobMediaLogger.i(classTarget, "延迟刷新中青聚合广告SDK平台配置: DelayTime=$refreshConfigTimeInterval")
        runBackgroundThreadDelay(refreshConfigTimeInterval) {
            // Periodically refresh the platform config
            requestNetworkMobMediaConfig(platformInitialParams)
            delayRefreshMobMediaConfig(platformInitialParams)
        }
    }

    /**
     * A failure matters only while no platform list has been applied. Resetting both flags then
     * lets a later initialize call start over, while a failure after a successful setup keeps the
     * current platforms.
     */
    private fun handleMobMediaConfigRequestFailed() {
        if(waitRequestNetworkConfig) {
            initialingMob = false
            initialMobFailed = true
            MobMediaLogger.e(classTarget, "中青聚合广告SDK初始化失败")
        }
    }

    /**
     * Maps the config's platform codes to the reflective class names. Any other code is logged and
     * reported with code 10001 here, and returns null.
     */
    private fun loadThirdPlatformClassName(platformName: String): String? {
        return when(platformName) {
            "GM" -> {
                "com.youth.media.gromore.GMPlatform"
            }
            "CSJ" -> {
                "com.youth.media.chuanShanJia.CSJPlatform"
            }
            "BQT" -> {
                "com.youth.media.baiQingTeng.BQTPlatform"
            }
            "SIGMOB" -> {
                "com.youth.media.sigmob.SigmobPlatform"
            }
            "KS" -> {
                "com.youth.media.kuaiShou.KSPlatform"
            }
            "YLH" -> {
                "com.youth.media.youLiangHui.YLHPlatform"
            }
            else -> {
                MobMediaLogger.e(classTarget, "中青聚合广告SDK不支持的广告平台: Platform=${platformName}")
                MobMediaReportHelper.reportSlotExceptionEvent(
                    null, null, 10001,
                    "中青聚合广告SDK不支持的广告平台: Platform=${platformName}"
                )
                return null
            }
        }
    }

    fun reportSpecialMediaAction(positionId: String, policyId: String,
                                 mediaId: String, mediaType: String) {
        MobMediaHelper.reportSpecialMediaAction(positionId, policyId, mediaId, mediaType)
    }
}
