/*
 * Wraps one Sigmob rewarded-video ad for the shared mediation layer. requestMediaRewardVideo
 * builds the SDK request, registers a listener and starts the load, and the listener delivers the
 * outcome once through the caller's requestResultWrapper. On a Bidding request the loaded ecpm
 * overwrites mobSlotConfig.slotPrice, which ECPM reads, so later show, win and loss notices use
 * that price. The listener also stamps mediaResponseTime for the cache-timeout check, stores the
 * reward flag, and forwards show, click, close and reward events to the wrapper's listeners and
 * reports. rewardVideoAd is null before the request and after destroy, and every use of it goes
 * through a safe call.
 */
package com.youth.media.sigmob

import android.app.Activity
import android.os.SystemClock

import com.sigmob.windad.WindAdBiddingLossReason
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardAdRequest
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingFailedReason
import com.youth.mob.basic.bean.bidding.BiddingFailedType
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import com.youth.mob.basic.helper.runMainThread
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.basic.media.rewardVideo.RewardVideoMediaWrapper

class SigmobRewardVideoMedia(
    override val mobSlotConfig: MobSlotConfig,
    override var mediaRequestInfo: MediaRequestInfo?,
) : RewardVideoMediaWrapper() {

    private val classTarget: String = SigmobRewardVideoMedia::class.java.simpleName

    override val platformName: String = "SIGMOB"

    /**
     * Reads slotPrice live, so for Bidding it returns the price written in onRewardAdLoadSuccess
     * rather than the configured one.
     */
    override val ECPM: Int
        get() = mobSlotConfig.slotPrice

    /**
     * Stays 0 until a load succeeds; then holds the elapsedRealtime of that moment, the start
     * point for checkMediaCacheTimeout.
     */
    override var mediaResponseTime: Long = 0
    override var responseFromCache: Boolean = false

    private var rewardVideoAd: WindRewardVideoAd? = null

    /**
     * False until onRewardAdRewarded sets it; checkRewardVerify and the close report both read it.
     */
    private var awardVerify = false

    override fun checkMediaValidity(): Boolean {
        // Usable only while the SDK says the ad is ready and the wrapper has not yet marked it
        // shown.
        return rewardVideoAd?.isReady == true && !showState
    }

    override fun checkMediaCacheTimeout(): Boolean {
        // Looks up the timeout entry whose mediaPlatform is "SIGMOB"; with no entry or a
        // non-positive value the cache never counts as expired.
        val mediaCacheTimeout = MobMediaConstants.mobGlobalConfigs?.mediaCacheTimeoutConfigs?.find {
            it.mediaPlatform == platformName
        }
        // The timeout is in seconds and the clock in milliseconds: a timeout of 1800 means expiry
        // once more than 1,800,000 ms have passed since the response.
        return mediaCacheTimeout != null
                && mediaCacheTimeout.rewardVideoMediaCacheTimeout > 0
                && SystemClock.elapsedRealtime() - mediaResponseTime >
                mediaCacheTimeout.rewardVideoMediaCacheTimeout * 1000
    }

    override fun requestMediaExtraInfo(): Map<String, Any>? {
        return null
    }

    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        // The highest loss price is set below our own price by the premium ratio: with the 0.15
        // default and ECPM 1000 it is 1000 × 0.85 = 850, truncated by toInt.
        val expectHighestLossPrice = ECPM.toDouble().times(
            1 - (MobMediaConstants.mobGlobalConfigs?.loadBiddingPricePremiumRatio() ?: 0.15)
        ).toInt()
        val metaInfo = HashMap<String, Any>()
        metaInfo["AUCTION_PRICE"] = ECPM
        metaInfo["HIGHEST_LOSS_PRICE"] = expectHighestLossPrice
        metaInfo["CURRENCY"] = "CNY"
        rewardVideoAd?.sendWinNotificationWithInfo(metaInfo)
    }

    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        // The winner's price is raised by the same premium ratio, so a winning price of 1000
        // becomes about 1150 with the 0.15 default; fractions are truncated.
        val lossPrice = biddingFailedData.successPrice.toDouble().times(
            1 + (MobMediaConstants.mobGlobalConfigs?.loadBiddingPricePremiumRatio() ?: 0.15)
        ).toInt()
        val metaInfo = HashMap<String, Any>()
        metaInfo["AUCTION_PRICE"] = lossPrice
        metaInfo["CURRENCY"] = "CNY"
        metaInfo["LOSS_REASON"] = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
        // Winning platform names not listed here, including the empty name sent from the
        // floor-price path, map to 10001.
        val adn = when (biddingFailedData.successPlatform) {
            "CSJ" -> 2
            "YLH" -> 3
            "KS" -> 4
            "BQT" -> 5
            else -> 10001
        }
        metaInfo["ADN_ID"] = adn
        rewardVideoAd?.sendLossNotificationWithInfo(metaInfo)
    }

    override fun checkRewardVerify(): Boolean {
        return awardVerify
    }

    override fun destroy() {
        // Clearing the reference after the wrapper's cleanup turns later show and bidding notices
        // into no-ops.
        super.destroy()
        rewardVideoAd = null
    }

    override fun show(activity: Activity) {
        // For Bidding the loaded price is passed back to the SDK before showing.
        if (mediaRequestInfo?.tacticsType == "Bidding") {
            rewardVideoAd?.setBidEcpm(ECPM)
        }
        // The SDK show call is posted to the main thread.
        runMainThread {
            rewardVideoAd?.show(null)
        }
    }

    /**
     * Entry point for one load: its result arrives later through the listener below, either as
     * this wrapper or as an error wrapper.
     */
    fun requestMediaRewardVideo(mediaRequestParams: MediaRequestParams<IRewardVideoMedia>) {
        val rewardVideoAdRequest = WindRewardAdRequest(
            mobSlotConfig.slotId,
            MobMediaConstants.partnerUserId,
            null
        ).apply {
            setEnableKeepOn(true)
            setEnableScreenLockDisPlayAd(false)
        }
        rewardVideoAd = WindRewardVideoAd(rewardVideoAdRequest)
        if (mediaRequestInfo?.tacticsType == "Bidding") {
            // For Bidding the SDK floor is the request's minimum price, or 1 when none is given.
            rewardVideoAd?.setBidFloor(mediaRequestInfo?.biddingMinimumPrice ?: 1)
        }
        rewardVideoAd?.setCurrency("CNY")
        rewardVideoAd?.setWindRewardVideoAdListener(object : WindRewardVideoAdListener {
            override fun onRewardAdPreLoadSuccess(placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob激励视频广告填充成功: PlacementId=$placementId")
            }

            override fun onRewardAdPreLoadFail(placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob激励视频广告填充失败: PlacementId=$placementId")
            }

            override fun onRewardAdLoadSuccess(placementId: String?) {
                MobMediaLogger.i(classTarget, "Sigmob激励视频广告缓存成功: PlacementId=$placementId")
                // Stamped before any price check, so a rejected Bidding ad still records a
                // response time.
                mediaResponseTime = SystemClock.elapsedRealtime()
                mobSlotConfig.mobSlotLog?.insertSlotResponseResult(true)
                // 处理竞价回调
                if (mediaRequestInfo?.tacticsType == "Bidding") {
                    // A null or empty ecpm string counts as price 0; otherwise the string is
                    // converted, e.g. "1200" becomes 1200.
                    mobSlotConfig.slotPrice = rewardVideoAd?.ecpm.isNullOrEmpty().let {
                        if (it) 0 else rewardVideoAd?.ecpm?.toInt() ?: 0
                    }
                    // With a minimum of 500 and a loaded price of 300, the ad is rejected with
                    // code 10009 instead of being returned.
                    if (mobSlotConfig.slotPrice < (mediaRequestInfo?.biddingMinimumPrice ?: 1)) {
                        mediaRequestParams.requestResultWrapper.invoke(
                            MobMediaRequestResultWrapper(
                                data = null,
                                errorCode = 10009,
                                errorMessage = "Bidding广告价格未超过底价"
                            )
                        )
                        // 错误上报
                        MobMediaReportHelper.reportSlotExceptionEvent(
                            mobSlotConfig,
                            mediaRequestInfo,
                            10009,
                            "Bidding广告价格未超过底价"
                        )
                        // The floor stands in as the winning price, so the loss notice carries the
                        // floor raised by the premium and platform code 10001; destroy and return
                        // then keep the success result from also firing.
                        mediaBiddingFailed(
                            BiddingFailedData(
                                BiddingFailedType.LossToOtherPartner,
                                BiddingFailedReason.FloorPrice,
                                mediaRequestInfo?.biddingMinimumPrice ?: 0,
                                ""
                            )
                        )
                        // 主动销毁当前广告对象
                        destroy()
                        return
                    }
                }
                // Reached on every non-Bidding load and on Bidding loads at or above the floor.
                mediaRequestParams.requestResultWrapper.invoke(
                    MobMediaRequestResultWrapper(this@SigmobRewardVideoMedia)
                )
            }

            override fun onRewardAdLoadError(retError: WindAdError?, placementId: String?) {
                MobMediaLogger.e(
                    classTarget,
                    "Sigmob激励视频广告请求失败: Code=${retError?.errorCode ?: -1}, Message=${retError?.message ?: ""}, PlacementId=$placementId"
                )
                // Load failure is logged, passed to the caller with the SDK code or -1, reported,
                // and the ad object is destroyed.
                mobSlotConfig.mobSlotLog?.insertSlotResponseResult(false)
                mediaRequestParams.requestResultWrapper.invoke(
                    MobMediaRequestResultWrapper(
                        data = null,
                        errorCode = retError?.errorCode ?: -1,
                        errorMessage = retError?.message ?: ""
                    )
                )
                // 错误上报
                MobMediaReportHelper.reportSlotExceptionEvent(
                    mobSlotConfig,
                    mediaRequestInfo,
                    retError?.errorCode ?: -1,
                    retError?.message ?: ""
                )
                // 主动销毁当前广告对象
                destroy()
            }

            override fun onRewardAdPlayStart(placementId: String?) {
                MobMediaLogger.i(classTarget, "Sigmob激励视频广告展示: PlacementId=$placementId")
                // 触发曝光监控
                invokeMediaShowListener()
                // 上报媒体行为
                if (checkShowReportState()) {
                    // Reported only when the wrapper's show-report check allows it, while the show
                    // listener fires on every play start.
                    MobMediaReportHelper.reportMediaActionEvent(
                        "show",
                        mobSlotConfig,
                        mediaRequestInfo
                    )
                }
            }

            override fun onRewardAdPlayEnd(placementId: String?) {
                MobMediaLogger.i(classTarget, "Sigmob激励视频广告播放完毕: PlacementId=$placementId")
            }

            override fun onRewardAdClicked(placementId: String?) {
                MobMediaLogger.i(classTarget, "Sigmob激励视频广告点击: PlacementId=$placementId")
                // 触发点击监控
                invokeMediaClickListener()
                // 上报媒体行为
                if (checkClickReportState()) {
                    // Click reporting is gated the same way by the wrapper's click-report check.
                    MobMediaReportHelper.reportMediaActionEvent(
                        "click",
                        mobSlotConfig,
                        mediaRequestInfo
                    )
                }
            }

            // The close report sends whatever awardVerify holds at that point, which is false if
            // no reward callback came first.
            override fun onRewardAdClosed(placementId: String?) {
                MobMediaLogger.i(classTarget, "Sigmob激励视频广告关闭: PlacementId=$placementId")
                // 上报激励验证行为
                MobMediaReportHelper.reportMediaAwardVerifyEvent(
                    awardVerify,
                    mobSlotConfig,
                    mediaRequestInfo
                )
                // 触发关闭监控
                invokeMediaCloseListener()
            }

            override fun onRewardAdRewarded(rewardInfo: WindRewardInfo?, placementId: String?) {
                MobMediaLogger.i(
                    classTarget,
                    "Sigmob激励视频广告奖励下发 RewardVerify=${rewardInfo?.isReward}, RewardOptions=${rewardInfo?.options}, PlacementId=$placementId"
                )
                // A missing rewardInfo counts as not rewarded, both here and in the listener call
                // below.
                awardVerify = rewardInfo?.isReward ?: false
                // 触发奖励发放监控
                invokeMediaRewardedListener(rewardInfo?.isReward ?: false)
            }

            // A play error is only logged and reported; no result is sent and the ad is not
            // destroyed.
            override fun onRewardAdPlayError(retError: WindAdError?, placementId: String?) {
                MobMediaLogger.e(classTarget, "Sigmob激励视频广告播放异常: PlacementId=$placementId")
                // 错误上报
                MobMediaReportHelper.reportSlotExceptionEvent(
                    mobSlotConfig,
                    mediaRequestInfo,
                    retError?.errorCode ?: -1,
                    retError?.message ?: ""
                )
            }
        })
        // The request time is logged just before the load starts, ahead of any response stamp.
        mobSlotConfig.mobSlotLog?.insertSlotRequestTime()
        rewardVideoAd?.loadAd()
    }
}
