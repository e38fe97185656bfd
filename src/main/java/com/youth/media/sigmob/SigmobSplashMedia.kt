/*
 * Wraps one Sigmob splash ad as a SplashMediaWrapper. requestMediaSplash builds and loads a
 * WindSplashAD, and its listener reports success or failure through
 * mediaRequestParams.requestResultWrapper. On success it records the response time and, under
 * "Bidding" tactics, copies the ad's ecpm into the slot price. The caller then shows the ad in a
 * ViewGroup, or calls show(activity), which hands this wrapper to MobMediaSplashActivity through
 * MobMediaParams. The listener and an activity-resume hook share mediaClickedState and
 * closeCallbackState, so the close listener fires at most once whether the ad closes, is skipped,
 * or the user returns after a click.
 */
package com.youth.media.sigmob

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import com.sigmob.windad.Splash.WindSplashAD
import com.sigmob.windad.Splash.WindSplashADListener
import com.sigmob.windad.Splash.WindSplashAdRequest
import com.sigmob.windad.WindAdBiddingLossReason
import com.sigmob.windad.WindAdError
import com.youth.mob.basic.bean.MobMediaCacheConfig
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingFailedReason
import com.youth.mob.basic.bean.bidding.BiddingFailedType
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.constants.MobMediaParams
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import com.youth.mob.basic.helper.lifecycle.MobMediaActivityLifecycle
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.media.view.splash.ISplashMedia
import com.youth.mob.basic.media.view.splash.SplashMediaWrapper
import com.youth.mob.basic.media.view.splash.activity.MobMediaSplashActivity

class SigmobSplashMedia(private val mobSlotConfig: MobSlotConfig,
                        private var mediaRequestInfo: MediaRequestInfo?) : SplashMediaWrapper() {

    private val classTarget: String = this::class.java.simpleName
    private val platformName: String = "SIGMOB"
    /**
     * Stays -1 until onSplashAdLoadSuccess stores SystemClock.elapsedRealtime();
     * checkMediaCacheTimeout measures the cache age from it.
     */
    private var mediaResponseTime: Long = -1
    private var responseFromCache = false
    private var splashAd: WindSplashAD? = null
    private var mobMediaActivityLifecycle: MobMediaActivityLifecycle? = null
    /**
     * Set by onSplashAdClick so that the next activity resume can treat the return from the ad's
     * landing page as a close.
     */
    var mediaClickedState = false
    /**
     * Guard shared by close, skip and the resume hook; whichever path runs first sets it, and the
     * others skip invokeMediaCloseListener.
     */
    var closeCallbackState = false

    override fun getMobSlotConfig(): MobSlotConfig {
        return mobSlotConfig
    }

    override fun getMediaRequestInfo(): MediaRequestInfo? {
        return mediaRequestInfo
    }

    override fun setMediaRequestInfo(mediaRequestInfo: MediaRequestInfo?) {
        this.mediaRequestInfo = mediaRequestInfo
    }

    override fun getPlatformName(): String {
        return platformName
    }

    override fun getMediaResponseTime(): Long {
        return mediaResponseTime
    }

    fun setMediaResponseTime(mediaResponseTime: Long) {
        this.mediaResponseTime = mediaResponseTime
    }

    override fun getResponseFromCache(): Boolean {
        return responseFromCache
    }

    override fun setResponseFromCache(responseFromCache: Boolean) {
        this.responseFromCache = responseFromCache
    }

    /**
     * Under "Bidding" this is the ecpm copied from the ad at load success; otherwise it is the
     * configured slot price.
     */
    override fun getECPM(): Int {
        return getMobSlotConfig().slotPrice
    }

    override fun checkMediaValidity(): Boolean {
        // Usable only when an ad object exists, the SDK does not report it as not ready, and the
        // base class says it has not been shown yet.
        return if (null == splashAd || splashAd?.isReady == false) false else getShowState().not()
    }

    override fun checkMediaCacheTimeout(): Boolean {
        if (MobMediaConstants.mobGlobalConfigs?.mediaCacheTimeoutConfigs == null) {
            return false
        }
        // Only the first timeout entry for platform "SIGMOB" counts; with no entry, or a
        // non-positive timeout, the cached ad never expires.
        val mediaCacheConfig: MobMediaCacheConfig? = MobMediaConstants.mobGlobalConfigs?.mediaCacheTimeoutConfigs?.firstOrNull {
            it.mediaPlatform == "SIGMOB"
        }
        if (null != mediaCacheConfig && mediaCacheConfig.splashMediaCacheTimeout > 0) {
            // The timeout is in seconds and the clock is in milliseconds. Example: timeout 1800,
            // response at 10,000 ms, now 1,900,000 ms gives 1,890,000 > 1,800,000, so the ad has
            // expired.
            return SystemClock.elapsedRealtime() - mediaResponseTime > mediaCacheConfig.splashMediaCacheTimeout * 1000
        }
        return false
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        // Reports a second price below our own: ecpm 1000 with the default ratio 0.15 gives 1000 ×
        // 0.85 = 850 as HIGHEST_LOSS_PRICE.
        val highestLossPrice: Int = (getECPM() * (1 - (MobMediaConstants.mobGlobalConfigs?.loadBiddingPricePremiumRatio() ?: 0.15))).toInt()
        val winReportMap = mutableMapOf<String, Any>(
            "AUCTION_PRICE" to getECPM(),
            "HIGHEST_LOSS_PRICE" to highestLossPrice,
            "CURRENCY" to "CNY")
        splashAd?.sendWinNotificationWithInfo(winReportMap)
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        // The winning price is raised by the premium ratio: 1000 × 1.15 = 1150 with the default.
        // ADN_ID maps the known winner codes, and any other platform becomes 10001.
        val lossPrice = (biddingFailedData.successPrice * (1 + (MobMediaConstants.mobGlobalConfigs?.loadBiddingPricePremiumRatio() ?: 0.15))).toInt()
        val lossReportMap = mutableMapOf<String, Any>(
            "AUCTION_PRICE" to lossPrice,
            "CURRENCY" to "CNY",
            "LOSS_REASON" to WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code,
            "ADN_ID" to  when(biddingFailedData.successPlatform) {
                "YLH" -> 3
                "CSJ" -> 2
                "KS" -> 4
                "BQT" -> 5
                else -> 10001
            })
        splashAd?.sendLossNotificationWithInfo(lossReportMap)
    }

    override fun destroy() {
        // After the SDK ad is destroyed, the field is nulled so checkMediaValidity returns false
        // and later calls on splashAd do nothing.
        super.destroy()
        splashAd?.destroy()
        splashAd = null
    }

    override  fun show(viewGroup: ViewGroup) {
        if (mediaRequestInfo?.tacticsType == "Bidding") {
            // In bidding, the ad is told its winning ecpm just before it is shown.
            splashAd?.bidEcpm = getECPM()
        }
        if (splashAd?.isReady == true) {
            // The resume hook is set up only when the container belongs to an Activity, so with
            // any other context a return after a click does not close the ad.
            if (viewGroup.context != null && viewGroup.context is Activity) {
                mobMediaActivityLifecycle = object : MobMediaActivityLifecycle(viewGroup.context as Activity) {
                    override fun activityResumed() {
                        super.activityResumed()
                        MobMediaLogger.e(classTarget, "Sigmob开屏广告Activity页面Resume：${mediaClickedState}")
                        // The user clicked and came back to the page before the SDK sent close or
                        // skip, so the close is signalled here instead.
                        if (mediaClickedState && !closeCallbackState) {
                            closeCallbackState = true
                            invokeMediaCloseListener()
                        }
                    }

                }
            }
            // The ad is shown only if the SDK reports it ready; otherwise the call has no effect.
            splashAd?.show(viewGroup)
        }
    }

    override fun show(activity: Activity) {
        if (null != splashAd) {
            // The wrapper is parked in MobMediaParams so the started splash activity can fetch it
            // and call show(viewGroup).
            MobMediaParams.setSplashMediaWrapper(this)
            MobMediaSplashActivity.startMediaSplashActivity(activity)
        }
    }

    override fun requestMediaExtraInfo(): Map<String, Any>? {
        return null
    }

    fun requestMediaSplash(mediaRequestParams: MediaRequestParams<ISplashMedia>) {
        // Builds the request from the slot id and the partner user id, with null as the third
        // argument.
        val splashRequest = WindSplashAdRequest(getMobSlotConfig().slotId, MobMediaConstants.partnerUserId, null)
        //设置自动展示、隐藏的开关
        splashRequest.isDisableAutoHideAd = false
        //设置拉取超时时间
        splashRequest.fetchDelay = mediaRequestParams.slotRequestParams.splashFetchDelay.toInt()
        //创建开屏广告
        splashAd = WindSplashAD(splashRequest, object : WindSplashADListener {
            override fun onSplashAdLoadSuccess(positionId: String?) {
                setMediaResponseTime(SystemClock.elapsedRealtime())
                getMobSlotConfig().mobSlotLog?.insertSlotResponseResult(slotState = true)
                if (mediaRequestInfo?.tacticsType == "Bidding") {
                    //竞价策略
                    if (splashAd?.ecpm.isNullOrEmpty()) {
                        getMobSlotConfig().slotPrice = 0
                    } else {
                        getMobSlotConfig().slotPrice = (splashAd?.ecpm ?: "0").toInt()
                    }
                    // Example: floor 500 and ecpm "300" give 300 < 500. The request fails with
                    // 10009, an exception is reported, a loss notice is sent and the ad is
                    // destroyed.
                    if (getMobSlotConfig().slotPrice < (mediaRequestInfo?.biddingMinimumPrice ?: 1)) {
                        // 竞价策略，广告价格小于底价
                        mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(null, 10009, "Bidding广告价格未超过底价"))
                        MobMediaReportHelper.reportSlotExceptionEvent(getMobSlotConfig(), mediaRequestInfo, 10009, "Bidding广告价格未超过底价")
                        // The floor price is passed as the winning price, so the loss notice
                        // reports floor × (1 + ratio), for example 500 × 1.15 = 575.
                        mediaBiddingFailed(BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, mediaRequestInfo?.biddingMinimumPrice ?: 0, ""))
                        destroy()
                        return
                    }
                }
                // Only a result that clears the floor, or one outside bidding, hands this wrapper
                // back as the successful media.
                mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(this@SigmobSplashMedia))
            }

            override fun onSplashAdLoadFail(error: WindAdError?, positionId: String?) {
                // A null error is reported as code -1 with an empty message, in the log and in
                // both reports below.
                MobMediaLogger.e(classTarget, "Sigmob开屏广告请求失败: Code=${error?.errorCode ?: -1}, Message=${error?.message ?: ""}, PlacementId=$positionId")
                getMobSlotConfig().mobSlotLog?.insertSlotResponseResult(false)
                mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(null, error?.errorCode ?: -1,
                        error?.message ?: ""))
                MobMediaReportHelper.reportSlotExceptionEvent(getMobSlotConfig(), mediaRequestInfo, error?.errorCode ?: -1, error?.message ?: "")
                destroy()
            }

            override fun onSplashAdShow(positionId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob开屏广告展示: PlacementId=$positionId")
                invokeMediaShowListener()
                if (checkShowReportState()) {
                    //Media首次展示状态上报
                    MobMediaReportHelper.reportMediaActionEvent("show", getMobSlotConfig(), mediaRequestInfo)
                }
                // Runs on every show callback, while the action event is reported only for the
                // first show.
                checkShowMediaInfo("show", getMobSlotConfig(), mediaRequestInfo)
            }

            override fun onSplashAdShowError(error: WindAdError?, positionId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob开屏广告展示失败: Code=${error?.errorCode ?: -1}, Message=${error?.message?: ""}, PlacementId=$positionId")
                // A show failure is sent through the same result callback as a load failure, and
                // then the ad is released.
                mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(null, error?.errorCode ?: -1,
                        error?.message ?: ""))
                MobMediaReportHelper.reportSlotExceptionEvent(getMobSlotConfig(), mediaRequestInfo, error?.errorCode ?: -1, error?.message ?: "")
                destroy()
            }

            override fun onSplashAdClick(positionId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob开屏广告点击: PlacementId=$positionId")
                mediaClickedState = true
                invokeMediaClickListener()
                if (checkClickReportState()) {
                    //Media首次点击状态上报
                    MobMediaReportHelper.reportMediaActionEvent("click", getMobSlotConfig(), mediaRequestInfo)
                }
                // Runs on every click, while the click event above is reported only once.
                checkShowMediaInfo("click", getMobSlotConfig(), mediaRequestInfo)
            }

            override fun onSplashAdClose(positionId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob开屏广告关闭: PlacementId=$positionId")
                // Close and skip share the guard, so only the first of them reaches the listener.
                if (!closeCallbackState) {
                    closeCallbackState = true
                    invokeMediaCloseListener()
                }
            }

            override fun onSplashAdSkip(positionId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob开屏广告跳过: PlacementId=$positionId")
                if (!closeCallbackState) {
                    closeCallbackState = true
                    invokeMediaCloseListener()
                }
            }
        })
        //竞价策略逻辑处理
        if (mediaRequestInfo?.tacticsType == "Bidding") {
            // The floor given to the SDK uses the same default of 1 as the price check in
            // onSplashAdLoadSuccess.
            splashAd?.bidFloor = mediaRequestInfo?.biddingMinimumPrice ?: 1
        }
        // CNY matches the currency sent in the win and loss notices.
        splashAd?.setCurrency("CNY")
        //媒体请求时间记录
        getMobSlotConfig().mobSlotLog?.insertSlotRequestTime()
        //请求开屏广告
        splashAd?.loadAd()
    }
}
