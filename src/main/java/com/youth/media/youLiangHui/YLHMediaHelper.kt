/*
 * Holds the load-outcome, bidding-notice and cache-age logic that the YLH media classes call from
 * their GDTAd listeners. handleLoaded and handleFailed both record the result in the slot log,
 * then invoke the request callback once: with the media on success, or with a null result plus
 * code and message on failure. Failures are also reported as slot exceptions. Prices in loss
 * notices are raised by the global premium ratio, and cache age is judged against the YLH entry of
 * the global cache-timeout configs.
 */
package com.youth.media.youLiangHui

import android.os.SystemClock
import com.qq.e.ads.GDTAd
import com.youth.mob.basic.bean.MobMediaCacheConfig
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import com.youth.mob.basic.manager.report.MobMediaReportHelper

/**
 * 优量汇各广告媒体类共用的加载结果处理：竞价底价、结果回调、竞价通知与缓存超时（与Sigmob广告媒体类相同的约定）
 */
internal object YLHMediaHelper {

    /**
     * 广告加载成功：竞价广告价格低于底价时回调10009并销毁，否则回调广告对象。返回广告是否可用
     */
    fun <T> handleLoaded(gdtAd: GDTAd, mobSlotConfig: MobSlotConfig, mediaRequestInfo: MediaRequestInfo?,
                         mediaRequestParams: MediaRequestParams<T>, media: T): Boolean {
        mobSlotConfig.mobSlotLog?.insertSlotResponseResult(true)
        // Only the tactics type "Bidding" triggers the price check; any other value, or a null
        // request info, delivers the ad directly.
        if (mediaRequestInfo?.tacticsType == "Bidding") {
            // The slot price is replaced by the ad's ecpm, with negative values clamped to 0; each
            // media class's ECPM reads this field.
            mobSlotConfig.slotPrice = gdtAd.ecpm.coerceAtLeast(0)
            // With no configured minimum the floor is 1, so a bid of 0 fails.
            val floorPrice = mediaRequestInfo.biddingMinimumPrice ?: 1
            // Example: floor 50 and ecpm 40 give 40 < 50, so the callback gets code 10009 and the
            // loss notice reports lossPrice(50), which is 57 with the default 0.15 ratio.
            if (mobSlotConfig.slotPrice < floorPrice) {
                handleFailed(mobSlotConfig, mediaRequestInfo, mediaRequestParams, 10009, "Bidding广告价格未超过底价")
                gdtAd.sendLossNotification(lossPrice(floorPrice), 1, "")
                gdtAd.destroy()
                // false tells the caller the ad was rejected; the request callback has already
                // received the failure.
                return false
            }
        }
        // Success delivers the media object itself, not the SDK ad.
        mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(media))
        return true
    }

    fun <T> handleFailed(mobSlotConfig: MobSlotConfig, mediaRequestInfo: MediaRequestInfo?,
                         mediaRequestParams: MediaRequestParams<T>, code: Int, message: String) {
        mobSlotConfig.mobSlotLog?.insertSlotResponseResult(false)
        mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(null, code, message))
        // Every failure, including the bidding-floor rejection, is also reported as a slot
        // exception with the same code and message.
        MobMediaReportHelper.reportSlotExceptionEvent(mobSlotConfig, mediaRequestInfo, code, message)
    }

    // 竞价成功：上报自身价格
    fun sendWinNotification(gdtAd: GDTAd?, ecpm: Int) {
        gdtAd?.sendWinNotification(ecpm)
    }

    // 竞价失败：上报胜出价格（加溢价比例）与胜出平台
    fun sendLossNotification(gdtAd: GDTAd?, biddingFailedData: BiddingFailedData) {
        gdtAd?.sendLossNotification(lossPrice(biddingFailedData.successPrice), 1, biddingFailedData.successPlatform)
    }

    /**
     * The price is multiplied by 1 + ratio and truncated toward zero, and the ratio falls back to
     * 0.15 when no global config is loaded. Example: a ratio of 0.25 turns 10 into 12.5, then 12.
     */
    private fun lossPrice(price: Int): Int =
        (price * (1 + (MobMediaConstants.mobGlobalConfigs?.loadBiddingPricePremiumRatio() ?: 0.15))).toInt()

    // 未配置或配置不大于0时不过期
    fun checkCacheTimeout(mediaResponseTime: Long, timeout: (MobMediaCacheConfig) -> Int): Boolean {
        // Only the first config whose mediaPlatform is "YLH" counts; with no global config or no
        // such entry the cache never expires.
        val config = MobMediaConstants.mobGlobalConfigs?.mediaCacheTimeoutConfigs?.firstOrNull { it.mediaPlatform == "YLH" }
            ?: return false
        // The timeout is in seconds and the clock in milliseconds. Example: a 30 s timeout with
        // mediaResponseTime 10000 and elapsed time 45000 gives 35000 > 30000, so the media has
        // timed out.
        return timeout(config) > 0 && SystemClock.elapsedRealtime() - mediaResponseTime > timeout(config) * 1000
    }
}
