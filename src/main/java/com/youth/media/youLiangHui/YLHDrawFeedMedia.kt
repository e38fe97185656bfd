/*
 * Requests one draw-feed ad for the slot's id. On load it passes the ad, slot config, request info
 * and params to YLHMediaHelper.handleLoaded with this object as the media; on failure it forwards
 * the error code and message to handleFailed and drops the ad.
 */
package com.youth.media.youLiangHui

import com.qq.e.ads.GDTAd
import com.qq.e.comm.util.AdError
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.media.view.drawFeed.IDrawFeedMedia

/**
 * 优量汇 Draw信息流 广告媒体类：加载成功时回调自身
 */
class YLHDrawFeedMedia(private val mobSlotConfig: MobSlotConfig,
                   private val mediaRequestInfo: MediaRequestInfo?) : IDrawFeedMedia {

    private var drawFeedAd: GDTAd? = null

    fun requestMediaDrawFeed(mediaRequestParams: MediaRequestParams<IDrawFeedMedia>) {
        // The field is set before loadAD, so the listener can read the ad when it calls back.
        drawFeedAd = GDTAd(mobSlotConfig.slotId, object : GDTAd.ADListener() {
            override fun onADLoad() {
                // let skips the hand-off when the field was already cleared.
                drawFeedAd?.let { YLHMediaHelper.handleLoaded(it, mobSlotConfig, mediaRequestInfo, mediaRequestParams, this@YLHDrawFeedMedia) }
            }

            override fun onNoAD(error: AdError) {
                YLHMediaHelper.handleFailed(mobSlotConfig, mediaRequestInfo, mediaRequestParams, error.errorCode, error.errorMsg)
                drawFeedAd = null
            }
        })
        // The request time is logged only when the slot has a log, and before loading starts.
        mobSlotConfig.mobSlotLog?.insertSlotRequestTime()
        drawFeedAd?.loadAD()
    }
}
