/*
 * Wraps a Sigmob interstitial ad as an interstitial media for the mediation layer.
 * requestMediaInterstitial builds the SDK request, attaches a listener and starts loading. The
 * listener reports load results through the request's result wrapper and records the load time in
 * mediaResponseTime. In Bidding mode it replaces slotPrice with the SDK's ecpm and rejects prices
 * below the floor. Callers then check validity and cache age before show, and report auction
 * outcomes through mediaBiddingSuccess or mediaBiddingFailed, while destroy drops the ad reference
 * so the media reads as invalid.
 */
package com.youth.media.sigmob

import android.app.Activity
import android.os.SystemClock
import com.sigmob.windad.WindAdBiddingLossReason
import com.sigmob.windad.WindAdError
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingFailedReason
import com.youth.mob.basic.bean.bidding.BiddingFailedType
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.media.interstitial.IInterstitialMedia
import com.youth.mob.basic.media.interstitial.InterstitialMediaWrapper

/**
 * Sigmob 插屏 广告媒体类
 */
internal class SigmobInterstitialMedia(override val mobSlotConfig: MobSlotConfig,
                                       override var mediaRequestInfo: MediaRequestInfo?
) : InterstitialMediaWrapper() {

    private val classTarget: String = SigmobInterstitialMedia::class.java.simpleName

    override val platformName: String = "SIGMOB"

    /**
     * Reads slotPrice on each access, so after a Bidding load it returns the price written by the
     * load-success callback.
     */
    override val eCPM: Int
        get() = mobSlotConfig.slotPrice

    // Sigmob插屏广告
    private var interstitialAd: WindNewInterstitialAd? = null

    /**
     * Stays -1 until a load succeeds; it comes from elapsedRealtime, so it only compares with that
     * clock.
     */
    override var mediaResponseTime: Long = -1L

    override var responseFromCache: Boolean = false

    /**
     * The ad counts as usable only while the SDK object exists, which destroy clears, and the
     * inherited showState is false.
     */
    override fun checkMediaValidity(): Boolean {
        return interstitialAd != null && !showState
    }

    /**
     * With no timeout config for "SIGMOB", or a timeout of 0 or less, the cache never expires. The
     * timeout is in seconds: a value of 30 expires the ad once more than 30000 ms have passed
     * since mediaResponseTime.
     */
    override fun checkMediaCacheTimeout(): Boolean {
        val mediaCacheTimeoutConfig =  MobMediaConstants.mobGlobalConfigs?.mediaCacheTimeoutConfigs?.firstOrNull { it.mediaPlatform == platformName } ?: return false
        return mediaCacheTimeoutConfig.interstitialMediaCacheTimeout > 0
                && (SystemClock.elapsedRealtime() - mediaResponseTime) > mediaCacheTimeoutConfig.interstitialMediaCacheTimeout * 1000
    }

    fun requestMediaInterstitial(mediaRequestParams: MediaRequestParams<IInterstitialMedia>) {
        val windNewInterstitialAdRequest = WindNewInterstitialAdRequest(mobSlotConfig.slotId, MobMediaConstants.partnerUserId, null)
        windNewInterstitialAdRequest.isEnableKeepOn = true
        windNewInterstitialAdRequest.isEnableScreenLockDisPlayAd = false
        interstitialAd = WindNewInterstitialAd(windNewInterstitialAdRequest)

        // In Bidding mode the SDK gets a floor price, which falls back to 1 when no minimum is
        // configured; the same fallback is used for the check after loading.
        if(mediaRequestInfo?.tacticsType == "Bidding") {
            interstitialAd?.setBidFloor(mediaRequestInfo?.biddingMinimumPrice ?: 1)
        }

        interstitialAd?.setCurrency("CNY")

        // The listener is attached before loadAd at the end of this method, so every load callback
        // reaches it.
        interstitialAd?.windNewInterstitialAdListener = object : WindNewInterstitialAdListener {

            override fun onInterstitialAdPreLoadSuccess(placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob插屏广告数据返回成功")
            }

            override fun onInterstitialAdPreLoadFail(placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob插屏广告数据返回失败")
            }

            // On load failure the slot log records a failed response and the caller gets the error
            // code, or -1 and an empty message when the error is null. The error is reported, then
            // destroy runs so this instance no longer passes checkMediaValidity.
            override fun onInterstitialAdLoadError(error: WindAdError?, placeId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob插屏广告请求失败: Code=${error?.errorCode ?: -1}, Message=${error?.message ?: ""}, PlacementId=${placeId}")
                mobSlotConfig.mobSlotLog?.insertSlotResponseResult(false)
                mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(null, error?.errorCode ?: -1, error?.message ?: ""))
                MobMediaReportHelper.reportSlotExceptionEvent(mobSlotConfig, mediaRequestInfo, error?.errorCode ?: -1, error?.message ?: "")
                destroy()
            }

            override fun onInterstitialAdLoadSuccess(placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob插屏广告缓存成功")
                // This timestamp is the starting point for checkMediaCacheTimeout.
                mediaResponseTime = SystemClock.elapsedRealtime()
                mobSlotConfig.mobSlotLog?.insertSlotResponseResult(true)

                if(mediaRequestInfo?.tacticsType == "Bidding") {
                    // A null or empty ecpm gives 0; otherwise the string is parsed, so an ecpm of
                    // "120" sets slotPrice, and therefore eCPM, to 120.
                    mobSlotConfig.slotPrice = if(interstitialAd?.ecpm.orEmpty().isEmpty()) 0 else (interstitialAd?.ecpm ?: "0").toInt()

                    // 低于底价失败回调
                    if (mobSlotConfig.slotPrice < (mediaRequestInfo?.biddingMinimumPrice ?: 1)) {
                        // For example, a price of 80 against a floor of 100 fails with code 10009.
                        // A loss notice is then sent carrying the floor price, and the ad is
                        // destroyed. The return keeps the success result from also being
                        // delivered.
                        mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(null, 10009, "Bidding广告价格未超过底价"))
                        MobMediaReportHelper.reportSlotExceptionEvent(mobSlotConfig, mediaRequestInfo, 10009, "Bidding广告价格未超过底价")
                        mediaBiddingFailed(BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, mediaRequestInfo?.biddingMinimumPrice ?: 0, ""))
                        destroy()
                        return
                    }
                }

                // Only a non-Bidding load or a price at or above the floor reaches this point,
                // which hands this instance to the caller as the result.
                mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(this@SigmobInterstitialMedia))
            }

            override fun onInterstitialAdShow(placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob插屏广告展示")
                invokeMediaShowListener()

                // checkShowReportState only gates the report event; the show listener and
                // checkShowMediaInfo run on every show callback.
                if(checkShowReportState()) {
                    MobMediaReportHelper.reportMediaActionEvent("show",  mobSlotConfig, mediaRequestInfo)
                }
                checkShowMediaInfo("show", mobSlotConfig, mediaRequestInfo)
            }

            override fun onInterstitialAdClicked(placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob插屏广告点击")
                invokeMediaClickListener()

                // Clicks follow the same pattern as shows, gated by checkClickReportState.
                if(checkClickReportState()) {
                    MobMediaReportHelper.reportMediaActionEvent("click",  mobSlotConfig, mediaRequestInfo)
                }
                checkShowMediaInfo("click", mobSlotConfig, mediaRequestInfo)
            }

            override fun onInterstitialAdClosed(placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob插屏广告关闭")
                invokeMediaCloseListener()
            }

            // A show error comes after the load result was already delivered, so it is only logged
            // and reported before the ad is destroyed.
            override fun onInterstitialAdShowError(error: WindAdError?, placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob插屏广告展示失败: Code=${error?.errorCode ?: -1}, Message=${error?.message ?: ""}, PlacementId=${placementId}")
                MobMediaReportHelper.reportSlotExceptionEvent(mobSlotConfig, mediaRequestInfo, error?.errorCode ?: -1, error?.message ?: "")
                destroy()
            }

        }

        mobSlotConfig.mobSlotLog?.insertSlotRequestTime()
        interstitialAd?.loadAd()
    }

    override fun requestMediaExtraInfo(): Map<String, Any>? {
        return null
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        // The highest losing price is derived from the winning price minus the premium ratio. With
        // the default ratio of 0.15, an eCPM of 100 gives (100 * 0.85).toInt() = 85.
        val highestLossPrice = (eCPM.toDouble() * (1 - (MobMediaConstants.mobGlobalConfigs?.loadBiddingPricePremiumRatio() ?: 0.15))).toInt()
        val biddingSuccessExtra: MutableMap<String, Any> = HashMap()
        biddingSuccessExtra["AUCTION_PRICE"] = eCPM
        biddingSuccessExtra["HIGHEST_LOSS_PRICE"] = highestLossPrice
        biddingSuccessExtra["CURRENCY"] = "CNY"
        interstitialAd?.sendWinNotificationWithInfo(biddingSuccessExtra)
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        // The loss price is the winner's price raised by the premium ratio. With the default of
        // 0.15, a successPrice of 100 gives 115, and the loss reason sent is always the low-price
        // one.
        val lossPrice = (biddingFailedData.successPrice.toDouble() * (1 + (MobMediaConstants.mobGlobalConfigs?.loadBiddingPricePremiumRatio() ?: 0.15))).toInt()
        val biddingFailedExtra: MutableMap<String, Any> = HashMap()
        biddingFailedExtra["AUCTION_PRICE"] = lossPrice
        biddingFailedExtra["CURRENCY"] = "CNY"
        biddingFailedExtra["LOSS_REASON"] = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
        // Maps the winning platform name to the numeric ADN_ID sent to Sigmob; any name not listed
        // here maps to 10001.
        val sdkId = when(biddingFailedData.successPlatform) {
            "CSJ" -> {
                2
            }
            "YLH" -> {
                3
            }
            "KS" -> {
                4
            }
            "BQT" -> {
                5
            }
            else -> {
                10001
            }
        }
        biddingFailedExtra["ADN_ID"] = sdkId
        interstitialAd?.sendLossNotificationWithInfo(biddingFailedExtra)
    }

    override fun destroy() {
        // The base cleanup runs first; clearing the reference afterwards makes later
        // checkMediaValidity calls false and turns later SDK calls here into no-ops.
        super.destroy()
        interstitialAd = null
    }

    override fun show(activity: Activity) {
        // In Bidding mode the price from the load, held in slotPrice, is passed back to the SDK
        // before showing.
        if(mediaRequestInfo?.tacticsType == "Bidding") {
            interstitialAd?.setBidEcpm(eCPM)
        }

        interstitialAd?.show(null)
    }

}
