/*
 * Contract that every ad-platform adapter implements, plus the string codes that identify
 * platforms. A platform is set up with one initial call. Ads are then requested through one typed
 * method per format, each taking MediaRequestParams parameterized by that format's media
 * interface. initialSuccess is mutable so an implementation can set it once its asynchronous start
 * finishes.
 */
package com.youth.mob.basic

import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.bean.params.inner.PlatformInitialInfo
import com.youth.mob.basic.media.interstitial.IInterstitialMedia
import com.youth.mob.basic.media.listFlow.IListFlowMedia
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.basic.media.templateMaterial.ITemplateMaterialMedia
import com.youth.mob.basic.media.view.drawFeed.IDrawFeedMedia
import com.youth.mob.basic.media.view.splash.ISplashMedia

interface IPlatform {

    companion object {

        /**
         * These codes serve as keys, such as in MobMediaConstants.platforms. MobMediaHelper maps
         * CSJ, YLH, KS and BQT to adapter class names; SIGMOB, DT_KKZ and GM have no entry there.
         */
        const val PLATFORM_CSJ = "CSJ" // 广告平台，穿山甲

        const val PLATFORM_YLH = "YLH" // 广告平台，优量汇

        const val PLATFORM_BQT = "BQT" // 广告平台，百青藤

        const val PLATFORM_KS = "KS" // 广告平台，快手

        const val PLATFORM_SIGMOB = "SIGMOB" // 广告平台，Sigmob

        const val PLATFORM_DT_KKZ = "DT_KKZ"

        const val PLATFORM_GM = "GM"

    }

    val platformName: String

    val platformVersion: String

    /**
     * YLHPlatform sets this to true only when its SDK start succeeds.
     */
    var initialSuccess: Boolean

    fun initial(
        platformInitialInfo: PlatformInitialInfo,
        platformInitialParams: PlatformInitialParams
    )

    fun requestSplash(mediaRequestParams: MediaRequestParams<ISplashMedia>)

    fun requestListFlow(mediaRequestParams: MediaRequestParams<IListFlowMedia>)

    fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IRewardVideoMedia>)

    fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IDrawFeedMedia>)

    fun requestTemplateMaterial(mediaRequestParams: MediaRequestParams<ITemplateMaterialMedia>)

    fun requestInterstitial(mediaRequestParams: MediaRequestParams<IInterstitialMedia>)


    /**
     * Called by MobMediaHelper only with a non-null, non-empty value for a supported, registered
     * platform.
     */
    fun updateUserCharacteristicValue(value: String?)

}
