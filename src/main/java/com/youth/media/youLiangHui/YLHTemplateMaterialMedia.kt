/*
 * Loads one GDTAd for the template-material interface and, on success, passes this object to
 * YLHMediaHelper.handleLoaded, which applies any bidding floor and delivers it through the request
 * callback. It keeps no response time and no show state. On failure it reports through the helper
 * and drops its ad reference.
 */
package com.youth.media.youLiangHui

import com.qq.e.ads.GDTAd
import com.qq.e.comm.util.AdError
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.media.templateMaterial.ITemplateMaterialMedia

/**
 * 优量汇 模板素材 广告媒体类：加载成功时回调自身
 */
class YLHTemplateMaterialMedia(private val mobSlotConfig: MobSlotConfig,
                   private val mediaRequestInfo: MediaRequestInfo?) : ITemplateMaterialMedia {

    /**
     * Set when the request starts and cleared on failure; the load callback reads the ad from
     * here.
     */
    private var templateMaterialAd: GDTAd? = null

    fun requestMediaTemplateMaterial(mediaRequestParams: MediaRequestParams<ITemplateMaterialMedia>) {
        templateMaterialAd = GDTAd(mobSlotConfig.slotId, object : GDTAd.ADListener() {
            override fun onADLoad() {
                templateMaterialAd?.let { YLHMediaHelper.handleLoaded(it, mobSlotConfig, mediaRequestInfo, mediaRequestParams, this@YLHTemplateMaterialMedia) }
            }

            override fun onNoAD(error: AdError) {
                YLHMediaHelper.handleFailed(mobSlotConfig, mediaRequestInfo, mediaRequestParams, error.errorCode, error.errorMsg)
                // Only the reference is dropped here; the helper has already invoked the callback
                // with the failure.
                templateMaterialAd = null
            }
        })
        // The request time is stamped immediately before loading.
        mobSlotConfig.mobSlotLog?.insertSlotRequestTime()
        templateMaterialAd?.loadAD()
    }
}
