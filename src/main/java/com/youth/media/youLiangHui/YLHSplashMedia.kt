/*
 * Adapts one GDTAd to the splash media interface, loading it through requestMediaSplash and
 * handing the outcome to YLHMediaHelper like the other YLH media. It offers two ways to show. One
 * shows straight into a caller's ViewGroup. The other parks this wrapper in MobMediaParams and
 * starts MobMediaSplashActivity. Exposure and click callbacks notify the wrapper's listeners and
 * report events when the wrapper's report checks allow, and onADClose notifies the close listener.
 * mediaResponseTime, stamped on load, is checked against the splash entry of the global
 * cache-timeout config.
 */
package com.youth.media.youLiangHui

import android.app.Activity
import android.os.SystemClock
import android.view.ViewGroup
import com.qq.e.ads.GDTAd
import com.qq.e.comm.util.AdError
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.constants.MobMediaParams
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.media.view.splash.ISplashMedia
import com.youth.mob.basic.media.view.splash.SplashMediaWrapper
import com.youth.mob.basic.media.view.splash.activity.MobMediaSplashActivity

/**
 * 优量汇 开屏 广告媒体类
 */
class YLHSplashMedia(activity: Activity?, private val mobSlotConfig: MobSlotConfig,
                     private var mediaRequestInfo: MediaRequestInfo?) : SplashMediaWrapper() {

    /**
     * Set by requestMediaSplash and cleared by destroy, so validity checks and both show paths see
     * null afterwards.
     */
    private var splashAd: GDTAd? = null
    /**
     * -1 until the first onADLoad, then elapsed-realtime milliseconds.
     */
    private var mediaResponseTime = -1L
    private var responseFromCache = false

    override fun getMobSlotConfig() = mobSlotConfig
    override fun getMediaRequestInfo() = mediaRequestInfo
    override fun setMediaRequestInfo(mediaRequestInfo: MediaRequestInfo?) {
        this.mediaRequestInfo = mediaRequestInfo
    }

    override fun getPlatformName() = "YLH"
    override fun getMediaResponseTime() = mediaResponseTime
    override fun getResponseFromCache() = responseFromCache
    override fun setResponseFromCache(responseFromCache: Boolean) {
        this.responseFromCache = responseFromCache
    }

    /**
     * Returns slotPrice, which handleLoaded replaces with the ad's ecpm when the request uses
     * bidding.
     */
    override fun getECPM() = mobSlotConfig.slotPrice
    /**
     * Valid only with a loaded ad that the SDK still reports valid and that has not been shown.
     */
    override fun checkMediaValidity() = splashAd?.isValid == true && !getShowState()
    override fun checkMediaCacheTimeout() = YLHMediaHelper.checkCacheTimeout(mediaResponseTime) { it.splashMediaCacheTimeout }
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) = YLHMediaHelper.sendWinNotification(splashAd, getECPM())
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) = YLHMediaHelper.sendLossNotification(splashAd, biddingFailedData)
    override fun requestMediaExtraInfo(): Map<String, Any>? = null

    override fun show(viewGroup: ViewGroup) {
        // Shows directly in the given container; does nothing without an ad.
        splashAd?.show(viewGroup)
    }

    override fun show(activity: Activity) {
        // Without an ad the wrapper is not parked and the activity is not started, so an unloaded
        // splash does nothing here.
        if (splashAd != null) {
            // Parked before the activity starts; taking it clears the slot, and a later set
            // replaces a wrapper that was never taken.
            MobMediaParams.setSplashMediaWrapper(this)
            MobMediaSplashActivity.startMediaSplashActivity(activity)
        }
    }

    override fun destroy() {
        // Wrapper teardown runs first, then the SDK ad is destroyed and the reference dropped.
        super.destroy()
        splashAd?.destroy()
        splashAd = null
    }

    fun requestMediaSplash(mediaRequestParams: MediaRequestParams<ISplashMedia>) {
        splashAd = GDTAd(mobSlotConfig.slotId, object : GDTAd.ADListener() {
            override fun onADLoad() {
                // Recorded before the helper may reject a low bid, so the stamp exists either way.
                mediaResponseTime = SystemClock.elapsedRealtime()
                splashAd?.let { YLHMediaHelper.handleLoaded(it, mobSlotConfig, mediaRequestInfo, mediaRequestParams, this@YLHSplashMedia) }
            }

            override fun onNoAD(error: AdError) {
                // The failure goes to the request callback and the exception report before destroy
                // clears the ad.
                YLHMediaHelper.handleFailed(mobSlotConfig, mediaRequestInfo, mediaRequestParams, error.errorCode, error.errorMsg)
                destroy()
            }

            override fun onADExpose() {
                invokeMediaShowListener()
                // The listener fires on every exposure, the report only when checkShowReportState
                // allows; clicks follow the same pattern.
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
        // The request time is stamped right before loadAD, so the slot log times only the load.
        mobSlotConfig.mobSlotLog?.insertSlotRequestTime()
        splashAd?.loadAD()
    }
}
