/*
 * Adapts the Sigmob ad SDK to the IPlatform interface. initial starts the shared WindAds instance
 * with the app id and key, and makes device-data access depend on the caller's privacy flag. It
 * then registers this object in MobMediaConstants.platforms and reports success through the
 * optional callback. Splash, list flow, reward video and interstitial requests each build a new
 * media object and hand it the request params. Draw feed and template material requests are
 * answered at once with code 27003 and a slot exception report.
 */
package com.youth.media.sigmob

import android.location.Location
import com.sigmob.windad.WindAdOptions
import com.sigmob.windad.WindAds
import com.sigmob.windad.WindCustomController
import com.youth.mob.basic.IPlatform
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.bean.params.inner.PlatformInitialInfo
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.media.interstitial.IInterstitialMedia
import com.youth.mob.basic.media.listFlow.IListFlowMedia
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.basic.media.templateMaterial.ITemplateMaterialMedia
import com.youth.mob.basic.media.view.drawFeed.IDrawFeedMedia
import com.youth.mob.basic.media.view.splash.ISplashMedia

class SigmobPlatform : IPlatform {

    private val classTarget = SigmobPlatform::class.java.simpleName

    override val platformName = "SIGMOB"

    override val platformVersion: String
        get() = WindAds.getVersion()

    /**
     * The user characteristic value is ignored for this platform.
     */
    override fun updateUserCharacteristicValue(value: String?) {
    }

    /**
     * Starts false and becomes true only at the end of initial, once startWithOptions has returned
     * without throwing.
     */
    override var initialSuccess: Boolean = false

    override fun initial(platformInitialInfo: PlatformInitialInfo, platformInitialParams: PlatformInitialParams) {

        MobMediaLogger.e(classTarget, "初始化Sigmob广告SDK: ${platformInitialInfo.platformAppId}")

        WindAds.sharedAds().startWithOptions(
            MobMediaConstants.application,
            WindAdOptions(
                platformInitialInfo.platformAppId,
                platformInitialInfo.platformAppKey
            ).setCustomController(object : WindCustomController() {
                // All four permission checks read the same flag, so one
                // allowUseDevicePrivacyParams value grants or denies location, phone state,
                // Android ID and app list together.
                override fun isCanUseLocation(): Boolean =
                    platformInitialParams.allowUseDevicePrivacyParams

                override fun isCanUsePhoneState(): Boolean =
                    platformInitialParams.allowUseDevicePrivacyParams

                override fun isCanUseAndroidId(): Boolean =
                    platformInitialParams.allowUseDevicePrivacyParams

                override fun isCanUseAppList(): Boolean =
                    platformInitialParams.allowUseDevicePrivacyParams

                // Null device values from MobMediaConstants are passed on as empty strings,
                // because these overrides return a non-null String.
                override fun getAndroidId(): String = MobMediaConstants.deviceAndroidId ?: ""

                override fun getDevImei(): String = MobMediaConstants.deviceImei ?: ""

                override fun getDevOaid(): String = MobMediaConstants.deviceOaid ?: ""

                // Location is always reported as null, whatever isCanUseLocation returns.
                override fun getLocation(): Location? = null
            })
        )

        // Personalization is the inverse of limitPersonalizedRecommendation: a limit of true turns
        // personalized ads off.
        WindAds.sharedAds()
            .setPersonalizedAdvertisingOn(!platformInitialParams.limitPersonalizedRecommendation)
        // The instance is stored in the shared map under "SIGMOB" before the callback runs, so a
        // callback that reads the map finds it.
        MobMediaConstants.platforms[platformName] = this
        initialSuccess = true
        // The callback is nullable; when it is null, no one is notified.
        platformInitialParams.platformInitialCallback?.invoke(platformName, true)
    }

    override fun requestSplash(mediaRequestParams: MediaRequestParams<ISplashMedia>) {
        // Each request gets a new media object. Slot config and request info go into its
        // constructor, and the full params, including the result wrapper, go to the request call.
        SigmobSplashMedia(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        ).requestMediaSplash(mediaRequestParams)
    }

    override fun requestListFlow(mediaRequestParams: MediaRequestParams<IListFlowMedia>) {
        SigmobListFlowMedia(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        ).requestMediaListFlow(mediaRequestParams)
    }

    override fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IDrawFeedMedia>) {
        // The caller first receives a null media with code 27003, and then the same code and
        // message go to the slot exception report.
        mediaRequestParams.requestResultWrapper.invoke(
            MobMediaRequestResultWrapper(
                null,
                27003,
                "Sigmob广告SDK暂不支持Draw信息流广告"
            )
        )
        MobMediaReportHelper.reportSlotExceptionEvent(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo,
            27003,
            "Sigmob广告SDK暂不支持Draw信息流广告"
        )
    }

    override fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IRewardVideoMedia>) {
        SigmobRewardVideoMedia(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        ).requestMediaRewardVideo(mediaRequestParams)
    }

    override fun requestInterstitial(mediaRequestParams: MediaRequestParams<IInterstitialMedia>) {
        SigmobInterstitialMedia(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo
        ).requestMediaInterstitial(mediaRequestParams)
    }

    /**
     * Handled like the draw feed request: a null result with code 27003, then a report carrying
     * the same message.
     */
    override fun requestTemplateMaterial(mediaRequestParams: MediaRequestParams<ITemplateMaterialMedia>) {
        mediaRequestParams.requestResultWrapper.invoke(
            MobMediaRequestResultWrapper(
                null,
                27003,
                "Sigmob广告SDK暂不支持TemplateMaterial信息流广告"
            )
        )
        MobMediaReportHelper.reportSlotExceptionEvent(
            mediaRequestParams.mobSlotConfig,
            mediaRequestParams.mediaRequestInfo,
            27003,
            "Sigmob广告SDK暂不支持TemplateMaterial信息流广告"
        )
    }

}
