/*
 * Pulls ad details (id, title, description, app info, links, images, videos and an interaction
 * type) out of reward video, interstitial and native ad objects from the ad SDK by reading their
 * inner fields through reflection. Each public entry point takes the per-format rule set from
 * MobMediaConstants.bqtParseConfig: if one exists, MobMediaAnalysisHelper follows its field paths
 * down to an inner instance, and initMobAnalysisParams reads the raw ad JSON held there. If no
 * rule set exists, the work goes to BQTAnalysisManager instead. Errors inside the parsing are
 * caught and logged, so callers get a partly filled or empty result rather than an exception.
 */
package com.youth.media.baiQingTeng.analysis

import android.util.SparseArray
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.youth.mob.basic.MobMediaHelper
import com.youth.mob.basic.analysis.MobMediaAnalysisHelper
import com.youth.mob.basic.bean.analysis.MobAnalysisInteraction
import com.youth.mob.basic.bean.analysis.MobAnalysisParams
import com.youth.mob.basic.bean.parse.ParseMobConfig
import com.youth.mob.basic.bean.parse.ParsePlatformConfig
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.helper.common.MobCommonHelper
import com.youth.mob.basic.helper.common.MobPackageHelper
import com.youth.mob.basic.helper.logger.MobMediaLogger
import org.json.JSONObject

/**
 * BQT 广告自研解析管理类
 */

object BQTParseManager {

    /**
     * Log tag used by every failure message in this object.
     */
    private val classTarget = BQTParseManager::class.java.simpleName

    /**
     * When true, each entry point overwrites the shared bqtParseConfig with the built-in
     * jsonConfig before parsing.
     */
    val localTest = false

    /**
     * Built-in rule set in the ParsePlatformConfig shape, with one entry each for reward_video,
     * interstitial and list_flow. Reward video and interstitial first follow a bridge field and
     * then an instance class, while list_flow reads the instance class straight from the
     * NativeResponse.
     */
    val jsonConfig =
        "{\"reward_video\":{\"mob_bridge\":[{\"method\":\"reflect_by_filed_name\",\"value\":[\"mAdProd\"]}],\"mob_instance\":[{\"method\":\"reflect_by_class_name\",\"value\":[\"com.baidu.mobads.sdk.internal.a\"]}],\"mob_json_object\":[{\"method\":\"reflect_by_class_name\",\"value\":[\"org.json.JSONObject\"]}]},\"interstitial\":{\"mob_bridge\":[{\"method\":\"reflect_by_filed_name\",\"value\":[\"mNativeInterstitialAdProd\"]}],\"mob_instance\":[{\"method\":\"reflect_by_class_name\",\"value\":[\"com.baidu.mobads.sdk.internal.a\"]}],\"mob_json_object\":[{\"method\":\"reflect_by_class_name\",\"value\":[\"org.json.JSONObject\"]}]},\"list_flow\":{\"mob_instance\":[{\"method\":\"reflect_by_class_name\",\"value\":[\"com.baidu.mobads.sdk.internal.a\"]}],\"mob_json_object\":[{\"method\":\"reflect_by_class_name\",\"value\":[\"org.json.JSONObject\"]}]}}"

    /**
     * 解析激励视频广告参数
     */
    fun analysisRewardVideoParams(rewardVideoAd: RewardVideoAd?): MobAnalysisParams? {
        // A null ad yields null, whereas a failed parse still yields a non-null MobAnalysisParams.
        rewardVideoAd ?: return null
        if (localTest) {
            MobMediaConstants.bqtParseConfig = Gson().fromJson(jsonConfig, object : TypeToken<ParsePlatformConfig>() {}.type)
        }
        // Created before parsing so that a reflection failure partway through returns whatever
        // fields were already set.
        var mobAnalysisParams: MobAnalysisParams? = MobAnalysisParams()
        kotlin.runCatching {
            val parseMobConfig = MobMediaConstants.bqtParseConfig?.rewardVideo
            if (parseMobConfig != null) {
                // Two reflection hops: the ad object to its bridge field, then the bridge to the
                // inner instance whose fields hold the raw JSON.
                var instance: Any? = MobMediaAnalysisHelper.loadFieldValue(rewardVideoAd, parseMobConfig.mobBridge)
                instance = MobMediaAnalysisHelper.loadFieldValue(instance, parseMobConfig.mobInstance)
                initMobAnalysisParams(instance, mobAnalysisParams, parseMobConfig)
            } else {
                // Without a reward_video rule set, the result comes entirely from
                // BQTAnalysisManager and replaces the pre-built object.
                mobAnalysisParams = BQTAnalysisManager.analysisRewardVideoParams(rewardVideoAd)
            }
        }.onFailure { MobMediaLogger.e(classTarget, "analysisRewardVideoParams parse error") }
        // If BQTAnalysisManager throws, the empty object made above is returned instead of its
        // result.
        return mobAnalysisParams
    }

    /**
     * 解析插屏广告参数
     */
    fun analysisInterstitialParams(interstitialAd: ExpressInterstitialAd?): MobAnalysisParams? {
        interstitialAd ?: return null
        // Same flow as the reward video path, but the config load happens inside runCatching, so a
        // bad jsonConfig is caught here too.
        var mobAnalysisParams: MobAnalysisParams? = MobAnalysisParams()
        kotlin.runCatching {
            if (localTest) {
                MobMediaConstants.bqtParseConfig = Gson().fromJson(jsonConfig, object : TypeToken<ParsePlatformConfig>() {}.type)
            }
            val parseMobConfig = MobMediaConstants.bqtParseConfig?.interstitial
            if (parseMobConfig != null) {
                var instance: Any? = MobMediaAnalysisHelper.loadFieldValue(interstitialAd, parseMobConfig.mobBridge)
                instance = MobMediaAnalysisHelper.loadFieldValue(instance, parseMobConfig.mobInstance)
                initMobAnalysisParams(instance, mobAnalysisParams, parseMobConfig)
            } else {
                // If the interstitial rule set is absent, this fallback result replaces the
                // pre-built object.
                mobAnalysisParams = BQTAnalysisManager.analysisInterstitialParams(interstitialAd)
            }
        }.onFailure { MobMediaLogger.e(classTarget, "analysisRewardVideoParams parse error") }
        return mobAnalysisParams
    }

    /**
     * 解析信息流广告参数
     */
    fun analysisListFlowParams(nativeResponse: NativeResponse?, mobAnalysisParams: MobAnalysisParams?) {
        // Unlike the other two entry points, nothing is returned: fields are written into the
        // caller's mobAnalysisParams in place, so a null params object means nothing is recorded.
        nativeResponse ?: return
        kotlin.runCatching {
            if (localTest) {
                MobMediaConstants.bqtParseConfig = Gson().fromJson(jsonConfig, object : TypeToken<ParsePlatformConfig>() {}.type)
            }
            // The inner runCatching logs parse errors, while the outer one silently swallows
            // anything thrown by the config load.
            kotlin.runCatching {
                val parseMobConfig = MobMediaConstants.bqtParseConfig?.listFlow
                if (parseMobConfig != null) {
                    // The native path takes only one reflection hop, with no bridge field.
                    val instance: Any? = MobMediaAnalysisHelper.loadFieldValue(nativeResponse, parseMobConfig.mobInstance)
                    initMobAnalysisParams(instance, mobAnalysisParams, parseMobConfig)
                } else {
                    BQTAnalysisManager.analysisListFlowParams(nativeResponse, mobAnalysisParams)
                }
            }.onFailure { MobMediaLogger.e(classTarget, "analysisRewardVideoParams parse error") }
        }
    }


    /**
     * 反射获取实例,解析广告参数
     */
    private fun initMobAnalysisParams(mobInstance: Any?, mobAnalysisParams: MobAnalysisParams?, parseConfig: ParseMobConfig) {

        // Image and video lists are built locally and assigned at the end, so they replace any
        // lists already on the params object.
        var imageUrls = ArrayList<String>()
        var videoUrls = ArrayList<String>()

        // 获取 JSONObject
        val listJSONObject = MobMediaAnalysisHelper.loadObjectsWithFieldClass(mobInstance, "org.json.JSONObject")

        // 获取媒体数据原始 JSON 格式
        val jsonObject = listJSONObject?.firstOrNull { it is JSONObject && it.has("id") } as JSONObject?
        jsonObject ?: return
        // The chosen JSONObject was selected for having "id", so adId is always set once this
        // point is reached.
        if (jsonObject.has("id")) mobAnalysisParams?.adId = jsonObject.getString("id")
        // "tit" wins over "tit_c" when both are present.
        if (jsonObject.has("tit")) {
            mobAnalysisParams?.title = jsonObject.getString("tit")
        } else if (jsonObject.has("tit_c")) {
            mobAnalysisParams?.title = jsonObject.getString("tit_c")
        }
        if (jsonObject.has("desc")) mobAnalysisParams?.description = jsonObject.getString("desc")
        if (jsonObject.has("appname")) mobAnalysisParams?.appName = jsonObject.getString("appname")
        // logo
        if (jsonObject.has("icon")) {
            // The icon is also the first image. Example: an ad with both icon and w_picurl ends
            // with images = [icon, w_picurl].
            imageUrls.add(jsonObject.getString("icon"))
            mobAnalysisParams?.appIcon = jsonObject.getString("icon")
        }

        // 包名
        val appPackage = if (jsonObject.has("pk")) {
            // Kept in appPackage for the download decision below, which treats "" as no package.
            val packageName = jsonObject.getString("pk")
            mobAnalysisParams?.appPackageName = packageName
            packageName
        } else ""

        // 商店链接
        val appStoreLink = if (jsonObject.has("app_store_link")) {
            val link = jsonObject.getString("app_store_link")
            mobAnalysisParams?.storeLink = link
            link
        } else ""

        // 落地页链接
        val currentUrl = if (jsonObject.has("curl")) {
            val url = jsonObject.getString("curl")
            mobAnalysisParams?.linkUrl = url
            url
        } else ""

        // 竖幅图
        if (jsonObject.has("w_picurl")) {
            imageUrls.add(jsonObject.getString("w_picurl"))
        }

        // 视频
        if (jsonObject.has("vurl")) {
            videoUrls.add(jsonObject.getString("vurl"))
        }

        // 备用跳转地址
        if (jsonObject.has("fallback")) {
            mobAnalysisParams?.fallbackUrl = jsonObject.getString("fallback")
        }

        // app版本
        if (jsonObject.has("app_version")) {
            mobAnalysisParams?.appVersionName = jsonObject.getString("app_version")
        }

        // 发行商
        if (jsonObject.has("publisher")) {
            mobAnalysisParams?.appDeveloperName = jsonObject.getString("publisher")
        }

        // 隐私政策地址
        if (jsonObject.has("privacy_link")) {
            mobAnalysisParams?.appPrivacyLink = jsonObject.getString("privacy_link")
        }

        // 权限清单地址
        if (jsonObject.has("permission_link")) {
            mobAnalysisParams?.appPermissionLink = jsonObject.getString("permission_link")
        }

        // 唤醒链接,备用链接
        var deepLink = ""
        var fallback = ""
        // An apo.fallback overwrites any top-level fallback stored just above, and only the apo
        // value feeds the local fallback used for link choice.
        if (jsonObject.has("apo")) {
            val apo = jsonObject.getJSONObject("apo")
            if (apo.has("page")) {
                deepLink = apo.getString("page")
                mobAnalysisParams?.deepLink = deepLink
            }
            if (apo.has("fallback")) {
                fallback = apo.getString("fallback")
                mobAnalysisParams?.fallbackUrl = fallback
            }
        }

        // 交互类型
        val interactionType: Int = if (jsonObject.has("act")) {
            jsonObject.getInt("act")
        } else {
            // A missing "act" counts as browse.
            1
        }

        // 1 means browse; 2 and 512 go through the deep link, installed, store link and download
        // URL checks in that order; any other code is unknown.
        when (interactionType) {
            1 -> { // 浏览
                // Example: curl absent and apo.fallback "f" gives linkUrl "f". If both are empty,
                // linkUrl becomes "".
                mobAnalysisParams?.linkUrl = if (currentUrl.isNotEmpty()) currentUrl else fallback
                mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_BROWSE
            }
            2, 512 -> { // 下载，唤醒
                // A usable deep link wins even when a package name or store link is also present.
                if (MobPackageHelper.checkDeepLinkAvailable(deepLink)) { // 1.优先判断唤醒
                    mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_DEEP_LINK
                } else if (MobPackageHelper.checkApplicationMetaData(appPackage)) { // 1.判断是否已经安装
                    mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_DEEP_LINK
                } else if (appPackage.isNotEmpty()) { // 2.是否存在包名,下载
                    // A store link alone is enough for download, and no downloadLink is set in
                    // that case.
                    if (appStoreLink.isNotEmpty()) { // 2.2.是否存在商店链接，直接使用商店链接下载
                        mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_DOWNLOAD
                    } else { // 2.3.检测落地页是否为应用市场下载链接，是则使用其使用商店链接下载
                        // Index 0 is the landing page and index 1 is the apo fallback. The
                        // fallback is added only when it differs from the landing page, so the
                        // same URL is never checked twice.
                        val links = SparseArray<String>()
                        links.put(0, currentUrl)
                        if (fallback != currentUrl) links.put(1, fallback)
                        // A null or empty result means neither URL was accepted as a download
                        // link, and the ad falls back to browse.
                        val availableUrl = MobCommonHelper.checkDownloadUrlAvailable(links)
                        if (!availableUrl.isNullOrEmpty()) {
                            mobAnalysisParams?.downloadLink = availableUrl
                            mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_DOWNLOAD
                        } else {
                            // 3.使用浏览下载
                            mobAnalysisParams?.linkUrl = currentUrl.ifEmpty { fallback }
                            // Browse here uses the same landing page, then fallback, preference as
                            // act 1.
                            mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_BROWSE
                        }
                    }
                } else {
                    // A download or wake-up ad with no deep link, no installed app and no package
                    // name is unknown.
                    mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_UNKNOWN
                }
            }
            else -> mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_UNKNOWN
        }

        // 是否安装
        val packageName = mobAnalysisParams?.appPackageName
        // Install status is checked only when a package name was found, so appInstalled stays
        // untouched otherwise.
        if (mobAnalysisParams != null && !packageName.isNullOrEmpty()) {
            mobAnalysisParams.appInstalled = MobMediaHelper.checkApplicationInstalled(packageName)
        }

        // Assigned even when empty, so an ad with no icon, picture or video gets empty lists
        // rather than null.
        mobAnalysisParams?.images = imageUrls
        mobAnalysisParams?.videos = videoUrls
    }


}
