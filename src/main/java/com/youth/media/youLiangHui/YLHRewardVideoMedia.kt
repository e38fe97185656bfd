/*
 * Adapts one GDTAd to the reward-video media interface along the same request path as the other
 * YLH media: requestMediaRewardVideo creates and loads the ad, and onADLoad or onNoAD hand the
 * outcome to YLHMediaHelper. It also tracks whether the SDK granted the reward. onReward sets
 * awardVerify and notifies the rewarded listener, checkRewardVerify exposes the flag, and
 * onADClose reports it before notifying the close listener. show plays the ad through the SDK
 * without a container, and destroy releases it.
 */
package com.youth.media.youLiangHui

import android.app.Activity
import android.os.SystemClock
import com.qq.e.ads.GDTAd
import com.qq.e.comm.util.AdError
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.basic.media.rewardVideo.RewardVideoMediaWrapper

/**
 * 优量汇 激励视频 广告媒体类
 */
class YLHRewardVideoMedia(override val mobSlotConfig: MobSlotConfig,
                          override var mediaRequestInfo: MediaRequestInfo?) : RewardVideoMediaWrapper() {

    private var rewardVideoAd: GDTAd? = null
    /**
     * Starts false and is set true only by onReward, and never reset within one object, so it
     * records whether any reward was granted.
     */
    private var awardVerify = false

    override val platformName = "YLH"
    /**
     * Read at call time, so it reflects the slotPrice that handleLoaded writes for bidding.
     */
    override val ECPM: Int
        get() = mobSlotConfig.slotPrice
    /**
     * Elapsed-realtime milliseconds of the last load, -1 before one; drives
     * checkMediaCacheTimeout.
     */
    override var mediaResponseTime = -1L
    override var responseFromCache = false

    /**
     * False before loading, after destroy, once shown, or when the SDK reports the ad invalid.
     */
    override fun checkMediaValidity() = rewardVideoAd?.isValid == true && !showState
    override fun checkMediaCacheTimeout() = YLHMediaHelper.checkCacheTimeout(mediaResponseTime) { it.rewardVideoMediaCacheTimeout }
    override fun checkRewardVerify() = awardVerify
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) = YLHMediaHelper.sendWinNotification(rewardVideoAd, ECPM)
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) = YLHMediaHelper.sendLossNotification(rewardVideoAd, biddingFailedData)
    override fun requestMediaExtraInfo(): Map<String, Any>? = null

    override fun show(activity: Activity) {
        // Passes a null container; with no ad loaded nothing happens.
        rewardVideoAd?.show(null)
    }

    override fun destroy() {
        super.destroy()
        rewardVideoAd?.destroy()
        rewardVideoAd = null
    }

    fun requestMediaRewardVideo(mediaRequestParams: MediaRequestParams<IRewardVideoMedia>) {
        rewardVideoAd = GDTAd(mobSlotConfig.slotId, object : GDTAd.ADListener() {
            override fun onADLoad() {
                // Stamped before the helper runs so the cache age starts at load time.
                mediaResponseTime = SystemClock.elapsedRealtime()
                rewardVideoAd?.let { YLHMediaHelper.handleLoaded(it, mobSlotConfig, mediaRequestInfo, mediaRequestParams, this@YLHRewardVideoMedia) }
            }

            override fun onNoAD(error: AdError) {
                YLHMediaHelper.handleFailed(mobSlotConfig, mediaRequestInfo, mediaRequestParams, error.errorCode, error.errorMsg)
                // After the failure is reported, destroy runs the wrapper's teardown and drops the
                // ad.
                destroy()
            }

            override fun onADExpose() {
                invokeMediaShowListener()
                if (checkShowReportState()) MobMediaReportHelper.reportMediaActionEvent("show", mobSlotConfig, mediaRequestInfo)
            }

            override fun onADClick() {
                invokeMediaClickListener()
                if (checkClickReportState()) MobMediaReportHelper.reportMediaActionEvent("click", mobSlotConfig, mediaRequestInfo)
            }

            override fun onReward() {
                // The flag is set before the listener is called, so checkRewardVerify is already
                // true inside the callback.
                awardVerify = true
                invokeMediaRewardedListener(true)
            }

            override fun onADClose() {
                // The close report carries the reward flag as it stands, which is false when
                // onReward never fired.
                MobMediaReportHelper.reportMediaAwardVerifyEvent(awardVerify, mobSlotConfig, mediaRequestInfo)
                invokeMediaCloseListener()
            }
        })
        // The request time is stamped immediately before loadAD.
        mobSlotConfig.mobSlotLog?.insertSlotRequestTime()
        rewardVideoAd?.loadAD()
    }
}
