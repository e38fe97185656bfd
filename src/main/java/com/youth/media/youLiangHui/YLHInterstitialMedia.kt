/*
 * Wraps an interstitial ad from the SDK as an InterstitialMediaWrapper. requestMediaInterstitial
 * creates the ad with a listener, logs the request time and starts the load. On success the
 * listener stores the load time and hands the ad to YLHMediaHelper.handleLoaded; on failure it
 * reports the error and destroys the wrapper. Exposure and click call the wrapper's listeners and
 * report an event only when its report check passes. Bidding results and the cache timeout go
 * through YLHMediaHelper.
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
import com.youth.mob.basic.media.interstitial.IInterstitialMedia
import com.youth.mob.basic.media.interstitial.InterstitialMediaWrapper

/**
 * 优量汇 插屏 广告媒体类
 */
class YLHInterstitialMedia(override val mobSlotConfig: MobSlotConfig,
                           override var mediaRequestInfo: MediaRequestInfo?) : InterstitialMediaWrapper() {

    private var interstitialAd: GDTAd? = null

    override val platformName = "YLH"
    /**
     * Read from the slot config on every access, not from the ad.
     */
    override val eCPM: Int
        get() = mobSlotConfig.slotPrice
    /**
     * Stays -1 until a load succeeds; it is the time that the cache-timeout check receives.
     */
    override var mediaResponseTime = -1L
    override var responseFromCache = false

    /**
     * False when no ad is held, when the SDK says the ad is invalid, or once it has been shown.
     */
    override fun checkMediaValidity() = interstitialAd?.isValid == true && !showState
    /**
     * Passes the load time and a selector that picks the interstitial cache timeout.
     */
    override fun checkMediaCacheTimeout() = YLHMediaHelper.checkCacheTimeout(mediaResponseTime) { it.interstitialMediaCacheTimeout }
    /**
     * The win notice carries the slot price as the eCPM.
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) = YLHMediaHelper.sendWinNotification(interstitialAd, eCPM)
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) = YLHMediaHelper.sendLossNotification(interstitialAd, biddingFailedData)
    override fun requestMediaExtraInfo(): Map<String, Any>? = null

    override fun show(activity: Activity) {
        // Does nothing when no ad is held.
        interstitialAd?.show(null)
    }

    override fun destroy() {
        // The wrapper is cleaned up first; then the SDK ad is released and the field cleared, so
        // checkMediaValidity returns false afterwards.
        super.destroy()
        interstitialAd?.destroy()
        interstitialAd = null
    }

    fun requestMediaInterstitial(mediaRequestParams: MediaRequestParams<IInterstitialMedia>) {
        interstitialAd = GDTAd(mobSlotConfig.slotId, object : GDTAd.ADListener() {
            override fun onADLoad() {
                // elapsedRealtime is not changed by wall-clock changes, so cache age stays
                // correct.
                mediaResponseTime = SystemClock.elapsedRealtime()
                interstitialAd?.let { YLHMediaHelper.handleLoaded(it, mobSlotConfig, mediaRequestInfo, mediaRequestParams, this@YLHInterstitialMedia) }
            }

            override fun onNoAD(error: AdError) {
                YLHMediaHelper.handleFailed(mobSlotConfig, mediaRequestInfo, mediaRequestParams, error.errorCode, error.errorMsg)
                // Clears the ad, so this media can no longer pass the validity check.
                destroy()
            }

            override fun onADExpose() {
                invokeMediaShowListener()
                // The listener is always called, but the show event is reported only when
                // checkShowReportState allows it; clicks follow the same pattern.
                if (checkShowReportState()) MobMediaReportHelper.reportMediaActionEvent("show", mobSlotConfig, mediaRequestInfo)
            }

            override fun onADClick() {
                invokeMediaClickListener()
                if (checkClickReportState()) MobMediaReportHelper.reportMediaActionEvent("click", mobSlotConfig, mediaRequestInfo)
            }

            override fun onADClose() {
                invokeMediaCloseListener()
            }
        })
        // Logged before loadAD, only when the slot has a log.
        mobSlotConfig.mobSlotLog?.insertSlotRequestTime()
        interstitialAd?.loadAD()
    }
}
