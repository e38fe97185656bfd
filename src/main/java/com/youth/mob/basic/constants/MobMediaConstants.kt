/*
 * Keeps the mediation SDK's process-wide state in one object: the Application, ids, device
 * identifiers, mode flags, parse configs, platform registries and the global configs that
 * YLHMediaHelper reads. Writes to @Volatile fields become visible to other threads at once, and
 * the platform maps are concurrent.
 */
package com.youth.mob.basic.constants

import android.app.Application
import com.youth.mob.basic.IPlatform
import com.youth.mob.basic.bean.MobMediaGlobalConfig
import com.youth.mob.basic.bean.parse.ParsePlatformConfig
import com.youth.mob.basic.manager.statistic.bean.MobAssistOption
import com.youth.mob.basic.manager.statistic.bean.parse.MobParseConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * 聚合广告SDK进程内的全局状态
 */
object MobMediaConstants {

    lateinit var application: Application

    /**
     * Lets callers test the lateinit application without an UninitializedPropertyAccessException;
     * MobMediaDatabaseHelper checks it before opening the database.
     */
    fun checkApplicationInitial(): Boolean = ::application.isInitialized

    @Volatile
    var mediaAppId: String = ""

    @Volatile
    var mediaUserId: String = ""

    var partnerUserId: String? = null

    var partnerLaunchUser: Boolean = false

    var deviceOaid: String? = null

    var deviceImei: String? = null

    var deviceAndroidId: String? = null

    var partnerExtraParams: String? = null

    @Volatile
    var debugMode: Boolean = false

    // 测试环境：接口使用测试域名
    @Volatile
    var testMode: Boolean = false

    @Volatile
    var auditMode: Boolean = false

    var assistClickStatus: Int = 0

    var localTimeInterval: Int = 0

    var csjParseConfig: ParsePlatformConfig? = null

    var bqtParseConfig: ParsePlatformConfig? = null

    val platforms = ConcurrentHashMap<String, IPlatform>()

    val platformInitializingMaps = ConcurrentHashMap<String, Boolean>()

    /**
     * One name for each of the six IPlatform constants listed.
     */
    val supportedPlatformName: Set<String> = setOf(
        IPlatform.PLATFORM_CSJ, IPlatform.PLATFORM_YLH, IPlatform.PLATFORM_BQT,
        IPlatform.PLATFORM_KS, IPlatform.PLATFORM_SIGMOB, IPlatform.PLATFORM_GM
    )

    /**
     * While null, YLHMediaHelper uses a 0.15 premium ratio and treats YLH caches as never
     * expiring.
     */
    @Volatile
    var mobGlobalConfigs: MobMediaGlobalConfig? = null

    @Volatile
    var mobAssistOption: MobAssistOption? = null

    @Volatile
    var mobParseConfig: MobParseConfig? = null
}
