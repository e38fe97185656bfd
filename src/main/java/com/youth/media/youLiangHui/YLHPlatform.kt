/*
 * Adapts the GDTAdSdk ad SDK to the IPlatform contract. initial first writes every GlobalSetting
 * switch from PlatformInitialParams, then initializes and starts the SDK asynchronously. Only a
 * successful start registers this instance in MobMediaConstants.platforms under PLATFORM_YLH and
 * sets initialSuccess; the init callback is told true or false in either case. Each request method
 * builds a new media object for its ad format from the request's slot config and request info,
 * then hands it the whole request params.
 */
package com.youth.media.youLiangHui

import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.managers.status.SDKStatus
import com.youth.mob.basic.IPlatform
import com.youth.mob.basic.IPlatform.Companion.PLATFORM_YLH
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.bean.params.inner.PlatformInitialInfo
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.media.interstitial.IInterstitialMedia
import com.youth.mob.basic.media.listFlow.IListFlowMedia
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.basic.media.templateMaterial.ITemplateMaterialMedia
import com.youth.mob.basic.media.view.drawFeed.IDrawFeedMedia
import com.youth.mob.basic.media.view.splash.ISplashMedia

class YLHPlatform : IPlatform {

    /**
     * Log tag used in the error logs below.
     */
    private val classTarget = YLHPlatform::class.java.simpleName

    override val platformName = PLATFORM_YLH

    /**
     * Read from the SDK on every access rather than stored.
     */
    override val platformVersion: String
        get() = SDKStatus.getIntegrationSDKVersion()

    /**
     * Written from the SDK start listener and read by callers on other threads, so it is volatile
     * to keep the update visible to them.
     */
    @Volatile
    override var initialSuccess: Boolean = false

    override fun initial(
        platformInitialInfo: PlatformInitialInfo,
        platformInitialParams: PlatformInitialParams
    ) {
        MobMediaLogger.e(classTarget, "初始化优量汇SDK: ${platformInitialInfo.platformAppId}")

        // Both branches write the same switches and the same map keys, differing only in true or
        // false. So every call to initial overwrites any earlier choice, instead of leaving a
        // previous value in place.
        if (platformInitialParams.allowUseDevicePrivacyParams) {
            GlobalSetting.setAgreeReadDeviceId(true)// 设置允许读取设备信息
            GlobalSetting.setAgreeReadAndroidId(true)// 设置允许读取 Android ID
            GlobalSetting.setAgreePrivacyStrategy(true)// 设置允许读取个人信息
            GlobalSetting.setEnableCollectAppInstallStatus(true)// 设置允许监测app安装状态
            val privacyInfo = hashMapOf<String, Boolean>()
            privacyInfo["cell_id"] = true
            privacyInfo["mac_address"] = true
            privacyInfo["device_id"] = true
            privacyInfo["android_id"] = true
            privacyInfo["oaid"] = true
            GlobalSetting.setAgreeReadPrivacyInfo(privacyInfo)
            // The keys are passed to the SDK exactly as written.
            val convOptimizeInfo = hashMapOf<String, Boolean>()
            convOptimizeInfo["hieib"] = true
            convOptimizeInfo["soate"] = true
            GlobalSetting.setConvOptimizeInfo(convOptimizeInfo)
        } else {
            GlobalSetting.setAgreeReadDeviceId(false)// 设置允许读取设备信息
            GlobalSetting.setAgreeReadAndroidId(false)// 设置允许读取 Android ID
            GlobalSetting.setAgreePrivacyStrategy(false)// 设置允许读取个人信息
            GlobalSetting.setEnableCollectAppInstallStatus(false)// 设置允许监测app安装状态
            val privacyInfo = hashMapOf<String, Boolean>()
            privacyInfo["cell_id"] = false
            privacyInfo["mac_address"] = false
            privacyInfo["device_id"] = false
            privacyInfo["android_id"] = false
            privacyInfo["oaid"] = false
            GlobalSetting.setAgreeReadPrivacyInfo(privacyInfo)
            val convOptimizeInfo = hashMapOf<String, Boolean>()
            convOptimizeInfo["hieib"] = false
            convOptimizeInfo["soate"] = false
            GlobalSetting.setConvOptimizeInfo(convOptimizeInfo)
        }

        // Extra user data is set only when an id is present; with a null id any earlier value is
        // left untouched.
        if (platformInitialParams.weChartId != null) {
            val extraData = hashMapOf<String, String>()
            extraData["wxopenid"] = platformInitialParams.weChartId.toString()
            GlobalSetting.setExtraUserData(extraData)
        }

        // Maps the boolean to the SDK's integer state: limited gives 1, otherwise 0.
        if (platformInitialParams.limitPersonalizedRecommendation) {
            GlobalSetting.setPersonalizedState(1)
        } else {
            GlobalSetting.setPersonalizedState(0)
        }

        // The SDK is initialized with the shared application and this platform's app id, then
        // started, only after all GlobalSetting values above are written.
        GDTAdSdk.initWithoutStart(MobMediaConstants.application, platformInitialInfo.platformAppId)
        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
            override fun onStartSuccess() {
                // The map entry is added before the callback runs, so the callback can already
                // find this platform. initialSuccess is set only after the callback returns, so
                // code inside the callback still reads false.
                MobMediaConstants.platforms[PLATFORM_YLH] = this@YLHPlatform
                platformInitialParams.platformInitialCallback?.invoke(PLATFORM_YLH, true)
                initialSuccess = true
            }

            override fun onStartFailed(e: Exception) {
                // On failure the platform is not registered and initialSuccess keeps its previous
                // value. A null exception message is logged as fixed fallback text.
                MobMediaLogger.e(classTarget, "gdt onStartFailed: ${e.message ?: "没有获取到异常信息"}")
                platformInitialParams.platformInitialCallback?.invoke(PLATFORM_YLH, false)
            }
        })
    }

    /**
     * Splash is the only format that also passes the activity. Every request, for any format,
     * creates a fresh media object, so no state is shared between requests.
     */
    override fun requestSplash(mediaRequestParams: MediaRequestParams<ISplashMedia>) {
        val splashMedia = YLHSplashMedia(
            mediaRequestParams.activity,
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        )
        splashMedia.requestMediaSplash(mediaRequestParams)
    }

    override fun requestListFlow(mediaRequestParams: MediaRequestParams<IListFlowMedia>) {
        val listFlowMedia = YLHListFlowMedia(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        )
        listFlowMedia.requestMediaListFlow(mediaRequestParams)
    }

    override fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IRewardVideoMedia>) {
        val rewardVideoMedia = YLHRewardVideoMedia(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        )
        rewardVideoMedia.requestMediaRewardVideo(mediaRequestParams)
    }

    override fun requestInterstitial(mediaRequestParams: MediaRequestParams<IInterstitialMedia>) {
        val interstitialMedia = YLHInterstitialMedia(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        )
        interstitialMedia.requestMediaInterstitial(mediaRequestParams)
    }

    override fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IDrawFeedMedia>) {
        val drawFeedMedia = YLHDrawFeedMedia(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        )
        drawFeedMedia.requestMediaDrawFeed(mediaRequestParams)
    }

    override fun requestTemplateMaterial(mediaRequestParams: MediaRequestParams<ITemplateMaterialMedia>) {
        val templateMaterialMedia = YLHTemplateMaterialMedia(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        )
        templateMaterialMedia.requestMediaTemplateMaterial(mediaRequestParams)
    }

    /**
     * Intentionally empty: values routed here by MobMediaHelper.updateUserCharacteristicValue have
     * no effect for this platform.
     */
    override fun updateUserCharacteristicValue(value: String?) {

    }
}
