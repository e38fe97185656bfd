/*
 * Adapts one GDTAd to the list-flow media interface so the mediation layer can request, price,
 * show and track it as a large-picture material. requestMediaListFlow must run first: it creates
 * the ad with a listener, stamps the slot log's request time and starts loading. onADLoad then
 * stamps mediaResponseTime and hands the ad to YLHMediaHelper.handleLoaded, which applies any
 * bidding floor and delivers this wrapper through the request callback. The material getters all
 * read nativeAd, so they return empty values before loading and after destroy. show parks this
 * wrapper in MobMediaParams before opening MobMaterialRewardActivity, and exposure and click
 * callbacks feed the wrapper's listeners and event reporting.
 */
package com.youth.media.youLiangHui

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qq.e.ads.GDTAd
import com.qq.e.comm.util.AdError
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.constants.MobMediaParams
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.media.helper.listener.MobMediaDownloadListener
import com.youth.mob.basic.media.helper.listener.MobMediaVideoPlayListener
import com.youth.mob.basic.media.listFlow.IListFlowMedia
import com.youth.mob.basic.media.listFlow.ListFlowMediaWrapper
import com.youth.mob.basic.media.listFlow.activity.MobMaterialRewardActivity
import com.youth.mob.basic.media.listFlow.bean.MobListFlowReadType
import com.youth.mob.basic.media.listFlow.bean.MobMaterialActionType
import com.youth.mob.basic.media.listFlow.bean.MobMaterialShowType

/**
 * 优量汇 信息流素材 广告媒体类
 */
class YLHListFlowMedia(private val mobSlotConfig: MobSlotConfig,
                       private var mediaRequestInfo: MediaRequestInfo?) : ListFlowMediaWrapper() {

    /**
     * Assigned when requestMediaListFlow builds the ad and cleared by destroy; the listener
     * callbacks reach the ad through this field.
     */
    private var nativeAd: GDTAd? = null
    /**
     * Elapsed-realtime milliseconds of the last onADLoad, or -1 before any load;
     * checkMediaCacheTimeout measures the ad's age from it.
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
    override fun setMediaResponseTime(mediaResponseTime: Long) {
        this.mediaResponseTime = mediaResponseTime
    }

    override fun getResponseFromCache() = responseFromCache
    override fun setResponseFromCache(responseFromCache: Boolean) {
        this.responseFromCache = responseFromCache
    }

    /**
     * In bidding, handleLoaded overwrites slotPrice with the ad's ecpm, clamped to at least 0, so
     * after a load this returns the bid rather than the configured price.
     */
    override fun getECPM() = mobSlotConfig.slotPrice
    /**
     * Valid only while the ad exists, the SDK still reports it valid and the wrapper has not been
     * shown; destroy makes this false by nulling the ad.
     */
    override fun checkMediaValidity() = nativeAd?.isValid == true && !showState
    override fun checkMediaCacheTimeout() = YLHMediaHelper.checkCacheTimeout(mediaResponseTime) { it.listFlowMediaCacheTimeout }
    /**
     * The win notice carries this media's own ECPM; the success data is not read.
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) = YLHMediaHelper.sendWinNotification(nativeAd, getECPM())
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) = YLHMediaHelper.sendLossNotification(nativeAd, biddingFailedData)
    override fun requestMediaExtraInfo(): Map<String, Any>? = null

    override fun getTitle() = nativeAd?.title ?: ""
    override fun getDescription() = nativeAd?.desc ?: ""
    /**
     * Icon and image both come from the ad's single imageUrl, and both are empty strings when
     * there is no ad.
     */
    override fun getIcon() = nativeAd?.imageUrl ?: ""
    override fun getImage() = nativeAd?.imageUrl ?: ""
    /**
     * Holds zero or one URL, depending on whether the ad and its imageUrl exist.
     */
    override fun getImages() = arrayListOf<String>().apply { nativeAd?.imageUrl?.let { add(it) } }
    override fun getRecommendActionText() = "查看详情"
    override fun getPackageName(): String? = null
    override fun getMaterialShowType() = MobMaterialShowType.TYPE_LARGE_PICTURE
    override fun getMaterialActionType() = MobMaterialActionType.ACTION_UNKNOWN
    override fun getListFlowReadType() = MobListFlowReadType.TYPE_MATERIAL
    override fun getAppName(): String? = null
    override fun getPublisher(): String? = null
    override fun getVersionName(): String? = null
    override fun getPrivacyLink(): String? = null
    override fun getPermissionLink(): String? = null
    /**
     * A new empty map is built on every call, so a caller's changes to it affect nothing here.
     */
    override fun getPermissionInterpretMap() = mutableMapOf<String, String>()
    override fun getFunctionDescLink(): String? = null
    override fun getOriginalObject(): Any? = nativeAd

    override fun show(activity: Activity) {
        // Set before the activity starts so the activity can take the wrapper; a later show
        // replaces any wrapper that has not been taken yet.
        MobMediaParams.setListFlowMediaWrapper(this)
        MobMaterialRewardActivity.startMaterialRewardActivity(activity, false)
    }

    /**
     * Creative binding and the download and video listeners do nothing for this material;
     * interaction is wired only through registerMaterialInteraction.
     */
    override fun bindCreativeView(viewContainer: FrameLayout, size: Int) {}
    override fun insertMediaDownloadListener(mobMediaDownloadListener: MobMediaDownloadListener) {}
    override fun insertMediaVideoPlayListener(mobMediaVideoPlayListener: MobMediaVideoPlayListener) {}

    override fun registerMaterialInteraction(viewContainer: ViewGroup, mediaView: FrameLayout?, clickViews: List<View>, creativeViews: List<View>) {
        // Click and creative views are bound together as one list; duplicates are kept, and
        // nothing is bound when there is no ad.
        nativeAd?.bindView(clickViews + creativeViews)
    }

    override fun registerTemplateInteraction(viewContainer: ViewGroup) {}
    override fun resume() {}

    override fun destroy() {
        // The wrapper's own teardown runs before the SDK ad is destroyed and the reference
        // dropped.
        super.destroy()
        nativeAd?.destroy()
        nativeAd = null
    }

    fun requestMediaListFlow(mediaRequestParams: MediaRequestParams<IListFlowMedia>) {
        nativeAd = GDTAd(mobSlotConfig.slotId, object : GDTAd.ADListener() {
            override fun onADLoad() {
                // Stamped before handleLoaded so the cache age starts at load time, even when the
                // helper then rejects the bid.
                mediaResponseTime = SystemClock.elapsedRealtime()
                nativeAd?.let { YLHMediaHelper.handleLoaded(it, mobSlotConfig, mediaRequestInfo, mediaRequestParams, this@YLHListFlowMedia) }
            }

            override fun onNoAD(error: AdError) {
                // The failure reaches the request callback before destroy releases the ad.
                YLHMediaHelper.handleFailed(mobSlotConfig, mediaRequestInfo, mediaRequestParams, error.errorCode, error.errorMsg)
                destroy()
            }

            override fun onADExpose() {
                invokeMediaShowListener()
                // The listener fires on every exposure, but the show event is reported only when
                // checkShowReportState allows it; clicks below follow the same pattern.
                if (checkShowReportState()) MobMediaReportHelper.reportMediaActionEvent("show", mobSlotConfig, mediaRequestInfo)
            }

            override fun onADClick() {
                invokeMediaClickListener()
                if (checkClickReportState()) MobMediaReportHelper.reportMediaActionEvent("click", mobSlotConfig, mediaRequestInfo)
            }
        })
        // The request time is set just before loadAD, so MobSlotLog.loadRequestDuration covers
        // only the load.
        mobSlotConfig.mobSlotLog?.insertSlotRequestTime()
        nativeAd?.loadAD()
    }
}
