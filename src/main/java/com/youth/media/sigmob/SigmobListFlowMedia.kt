/*
 * Adapts a Sigmob native unified ad to the aggregation layer's list-flow wrapper, for material and
 * full-interstitial slots. requestMediaListFlow checks the slot's show type, then
 * requestMaterialMedia builds and loads a WindNativeUnifiedAd. A successful load keeps the first
 * WindNativeAdData, stamps the response time and, for bidding slots, writes the returned ecpm into
 * mobSlotConfig.slotPrice; the outcome goes to the request's result wrapper. After that, the
 * getters read nativeAdData, show opens the reward activity, and registerMaterialInteraction binds
 * views and forwards exposure, click and video events. Win or loss notices go back through the
 * same nativeUnifiedAd, and destroy releases the ad data.
 */
package com.youth.media.sigmob

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sigmob.windad.WindAdBiddingLossReason
import com.sigmob.windad.WindAdError
import com.sigmob.windad.natives.NativeADEventListener
import com.sigmob.windad.natives.WindNativeAdData
import com.sigmob.windad.natives.WindNativeAdRequest
import com.sigmob.windad.natives.WindNativeUnifiedAd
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
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.helper.view.MobMediaViewHelper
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
 * Describe : 聚合广告中间层_SigmobListFlowMedia
 */
class SigmobListFlowMedia(private val mobSlotConfig: MobSlotConfig, private var mediaRequestInfo: MediaRequestInfo?) :
    ListFlowMediaWrapper() {
    /**
     * Used as the log tag for every MobMediaLogger call in this class.
     */
    private val classTarget = SigmobListFlowMedia::class.java.simpleName
    private val platformName = "SIGMOB"

    override fun getMediaRequestInfo(): MediaRequestInfo? {
        return mediaRequestInfo
    }

    override fun setMediaRequestInfo(mediaRequestInfo: MediaRequestInfo?) {
        this.mediaRequestInfo = mediaRequestInfo
    }

    override fun getMobSlotConfig(): MobSlotConfig {
        return mobSlotConfig
    }

    override fun getPlatformName(): String {
        return platformName
    }

    /**
     * The loader created in requestMaterialMedia. It is kept after loading because the win and
     * loss notices and setBidEcpm must go through this same instance.
     */
    private var nativeUnifiedAd: WindNativeUnifiedAd? = null
    /**
     * The first item of a successful load. It stays null before loading and becomes null after a
     * failed load or destroy; most getters then fall back to an empty string or null.
     */
    private var nativeAdData: WindNativeAdData? = null

    // 是否为缓存广告
    private var responseFromCache = false

    // 缓存广告返回时间
    private var mediaResponseTime: Long = -1L
    /**
     * Holds -1 until a load succeeds. After that it holds SystemClock.elapsedRealtime() from
     * onAdLoad, and checkMediaCacheTimeout measures against it.
     */
    override fun getMediaResponseTime(): Long {
        return mediaResponseTime
    }

    override fun setMediaResponseTime(mediaResponseTime: Long) {
        this.mediaResponseTime = mediaResponseTime
    }

    override fun getResponseFromCache(): Boolean {
        return responseFromCache
    }

    override fun setResponseFromCache(responseFromCache: Boolean) {
        this.responseFromCache = responseFromCache
    }

    /**
     * For bidding slots, slotPrice has already been overwritten with the ecpm the SDK returned in
     * onAdLoad; for other tactics it is the configured price.
     */
    override fun getECPM(): Int {
        return mobSlotConfig.slotPrice
    }

    /**
     * Valid only for the two material show types, once data has loaded and while the inherited
     * showState is still false. A "ListFlow" slot can load but never passes this check.
     */
    override fun checkMediaValidity(): Boolean {
        return (mobSlotConfig.slotShowType == "ListFlowMaterial"
                || mobSlotConfig.slotShowType == "ListFlowFullInterstitial") && nativeAdData != null && !showState
    }

    /**
     * A missing SIGMOB entry or a timeout of zero or less means the ad never expires. The timeout
     * is in seconds: with 1800, the ad is stale once more than 1,800,000 ms have passed since the
     * load.
     */
    override fun checkMediaCacheTimeout(): Boolean {
        val cacheTimeout =
            MobMediaConstants.mobGlobalConfigs?.mediaCacheTimeoutConfigs?.firstOrNull { it.mediaPlatform == "SIGMOB" }
        if (cacheTimeout == null || cacheTimeout.listFlowMediaCacheTimeout <= 0) return false
        return SystemClock.elapsedRealtime() - mediaResponseTime > cacheTimeout.listFlowMediaCacheTimeout * 1000
    }

    /**
     * The reported loss price is the own price reduced by the premium ratio, which defaults to
     * 0.15 when no global config exists. For example, an ECPM of 1000 gives 1000 * 0.85 = 850,
     * truncated by toInt.
     */
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {
        val highestLossPrice =
            (getECPM() * (1 - (MobMediaConstants.mobGlobalConfigs?.loadBiddingPricePremiumRatio() ?: 0.15))).toInt()
        val winInfo: MutableMap<String, Any> = HashMap()
        winInfo["AUCTION_PRICE"] = getECPM()
        winInfo["HIGHEST_LOSS_PRICE"] = highestLossPrice
        winInfo["CURRENCY"] = "CNY"
        nativeUnifiedAd?.sendWinNotificationWithInfo(winInfo)
    }

    /**
     * The winner's price is raised by the premium ratio, so with a winning 1000 and the default
     * 0.15 the SDK is told 1150. The winning platform's name becomes a numeric ADN id; unknown
     * names, including the empty one used for a floor rejection, map to 10001.
     */
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {
        val biddingLossPrice =
            (biddingFailedData.successPrice * (1 + (MobMediaConstants.mobGlobalConfigs?.loadBiddingPricePremiumRatio()
                ?: 0.15))).toInt()
        val lossInfo: MutableMap<String, Any> = HashMap()
        lossInfo["AUCTION_PRICE"] = biddingLossPrice
        lossInfo["CURRENCY"] = "CNY"
        // The reason is always low price, whatever biddingFailedData carries.
        lossInfo["LOSS_REASON"] = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
        lossInfo["ADN_ID"] = when (biddingFailedData.successPlatform) {
            "KS" -> 4
            "YLH" -> 3
            "CSJ" -> 2
            "BQT" -> 5
            else -> 10001
        }
        nativeUnifiedAd?.sendLossNotificationWithInfo(lossInfo)
    }

    /**
     * Only the listeners are dropped here, so nativeAdData stays loaded and the ad can still be
     * read or destroyed later.
     */
    override fun release() {
        super.release()
        mobMediaVideoPlayListener = null
        mobMediaDownloadListener = null
    }

    /**
     * After the base cleanup, the SDK data is destroyed and set to null, so checkMediaValidity
     * returns false from then on. Any video view is detached from its parent before the reference
     * is cleared.
     */
    override fun destroy() {
        super.destroy()
        nativeAdData?.destroy()
        nativeAdData = null
        if (mediaVideoView?.parent != null) {
            if (mediaVideoView?.parent is ViewGroup) {
                (mediaVideoView?.parent as? ViewGroup)?.removeView(mediaVideoView)
            }
        }
        mediaVideoView = null
        mobMediaVideoPlayListener = null
        mobMediaDownloadListener = null
    }

    /**
     * The title is given only for the material show types; other types, or no loaded data, yield
     * an empty string.
     */
    override fun getTitle(): String {
        return if (mobSlotConfig.slotShowType == "ListFlowMaterial"
            || mobSlotConfig.slotShowType == "ListFlowFullInterstitial"
        ) nativeAdData?.title ?: "" else ""
    }

    override fun getDescription(): String {
        return if (mobSlotConfig.slotShowType == "ListFlowMaterial"
            || mobSlotConfig.slotShowType == "ListFlowFullInterstitial"
        ) nativeAdData?.desc ?: "" else ""
    }

    /**
     * Unlike the title and description, the icon and image are not gated by show type.
     */
    override fun getIcon(): String {
        return nativeAdData?.iconUrl ?: ""
    }

    override fun getImage(): String {
        // Returns the first creative image, or an empty string when there are none.
        return nativeAdData?.imageUrlList?.firstOrNull() ?: ""
    }

    /**
     * The creative image URLs of the material, in order.
     */
    override fun getImages(): ArrayList<String> {
        // A new list is built on every call and is empty when nothing has loaded.
        return arrayListOf<String>().apply {
            nativeAdData?.imageUrlList?.let { addAll(it) }
        }
    }

    /**
     * Falls back to the fixed "查看详情" label when there is no data or no CTA text.
     */
    override fun getRecommendActionText(): String {
        return nativeAdData?.getCTAText() ?: "查看详情"
    }

    /**
     * A package name is never supplied for Sigmob ads.
     */
    override fun getPackageName(): String? {
        return null
    }

    /**
     * Maps the SDK pattern type: 1 is video, 2 is large picture, 3 is a picture group, and
     * anything else (including no data) is normal. Value 1 also decides whether
     * registerMaterialViewForInteraction binds a video view.
     */
    override fun getMaterialShowType(): MobMaterialShowType {
        return when (nativeAdData?.adPatternType) {
            1 -> MobMaterialShowType.TYPE_VIDEO
            2 -> MobMaterialShowType.TYPE_LARGE_PICTURE
            3 -> MobMaterialShowType.TYPE_GROUP_PICTURES
            else -> MobMaterialShowType.TYPE_NORMAL
        }
    }

    /**
     * The action type is always reported as unknown.
     */
    override fun getMaterialActionType(): MobMaterialActionType {
        return MobMaterialActionType.ACTION_UNKNOWN
    }

    /**
     * Only the two material show types are read as material.
     */
    override fun getListFlowReadType(): MobListFlowReadType {
        return if (mobSlotConfig.slotShowType == "ListFlowMaterial"
            || mobSlotConfig.slotShowType == "ListFlowFullInterstitial"
        ) MobListFlowReadType.TYPE_MATERIAL else MobListFlowReadType.TYPE_UNKNOWN
    }

    /**
     * This and the following app-info getters return null when no data has loaded or the ad
     * carries no app info.
     */
    override fun getAppName(): String? {
        return nativeAdData?.getAdAppInfo()?.appName
    }

    override fun getPublisher(): String? {
        return nativeAdData?.getAdAppInfo()?.authorName
    }

    override fun getVersionName(): String? {
        return nativeAdData?.getAdAppInfo()?.versionName
    }

    override fun getPrivacyLink(): String? {
        return nativeAdData?.getAdAppInfo()?.privacyAgreementUrl
    }

    override fun getPermissionLink(): String? {
        return nativeAdData?.getAdAppInfo()?.permissionsUrl
    }

    /**
     * Returns a one-entry map under the key "permissions", holding the SDK's permissions text or
     * an empty string.
     */
    override fun getPermissionInterpretMap(): MutableMap<String, String> {
        return mutableMapOf("permissions" to (nativeAdData?.getAdAppInfo()?.permissions ?: ""))
    }

    override fun getFunctionDescLink(): String? {
        return nativeAdData?.getAdAppInfo()?.descriptionUrl
    }

    /**
     * The raw WindNativeAdData is exposed only for material show types; otherwise this returns
     * null.
     */
    override fun getOriginalObject(): Any? {
        return if (mobSlotConfig.slotShowType == "ListFlowMaterial"
            || mobSlotConfig.slotShowType == "ListFlowFullInterstitial"
        ) nativeAdData else null
    }

    /**
     * Only full-interstitial slots can be shown this way. The wrapper is first stored in
     * MobMediaParams so the started activity can retrieve it. Any other type is reported as 10008
     * and throws, so ListFlowMaterial slots must be rendered through registerMaterialInteraction
     * instead.
     */
    override fun show(activity: Activity) {
        when (mobSlotConfig.slotShowType) {
            "ListFlowFullInterstitial" -> {
                MobMediaParams.setListFlowMediaWrapper(this)
                MobMaterialRewardActivity.startMaterialRewardActivity(activity, false)
            }

            else -> {
                MobMediaReportHelper.reportSlotExceptionEvent(
                    mobSlotConfig, mediaRequestInfo, 10008,
                    "星河聚合广告位中包含不合法的广告展示类型配置: SlotType=${mobSlotConfig.slotType}, ShowType=${mobSlotConfig.slotShowType}"
                )
                throw IllegalArgumentException("星河聚合广告位中包含不合法的广告展示类型配置!")
            }
        }
    }

    /**
     * Does nothing.
     */
    override fun bindCreativeView(viewContainer: FrameLayout, size: Int) {

    }

    /**
     * Set by insertMediaDownloadListener; release and destroy clear it.
     */
    private var mobMediaDownloadListener: MobMediaDownloadListener? = null
    override fun insertMediaDownloadListener(mobMediaDownloadListener: MobMediaDownloadListener) {
        this.mobMediaDownloadListener = mobMediaDownloadListener
    }

    /**
     * Receives the video callbacks from bindMediaView. Once release or destroy clears it, those
     * callbacks still log but reach no listener.
     */
    private var mobMediaVideoPlayListener: MobMediaVideoPlayListener? = null
    override fun insertMediaVideoPlayListener(mobMediaVideoPlayListener: MobMediaVideoPlayListener) {
        this.mobMediaVideoPlayListener = mobMediaVideoPlayListener
    }

    /**
     * Binding happens only for material show types with loaded data; otherwise the call does
     * nothing, with no log and no error.
     */
    override fun registerMaterialInteraction(
        viewContainer: ViewGroup, mediaView: FrameLayout?,
        clickViews: List<View>, creativeViews: List<View>
    ) {
        if ((mobSlotConfig.slotShowType == "ListFlowMaterial"
                    || getMobSlotConfig().slotShowType == "ListFlowFullInterstitial")
            && nativeAdData != null
        ) registerMaterialViewForInteraction(viewContainer, mediaView, clickViews, creativeViews)
    }

    /**
     * Template rendering is not supported for this platform, so the call only logs the slot
     * configuration.
     */
    override fun registerTemplateInteraction(viewContainer: ViewGroup) {
        MobMediaLogger.e(
            classTarget,
            "registerTemplateInteraction 星河聚合广告位中包含不合法的广告展示类型配置: SlotType=${mobSlotConfig.slotType}, ShowType=${mobSlotConfig.slotShowType}"
        )
    }

    private var mediaVideoView: View? = null

    /**
     * Clears earlier helper views from the container first, so a recycled container is not left
     * with stale ones before the SDK binds it again.
     */
    private fun registerMaterialViewForInteraction(
        viewContainer: ViewGroup,
        mediaView: FrameLayout?,
        clickViews: List<View>,
        creativeViews: List<View>
    ) {
        MobMediaViewHelper.removeSpecialView(viewContainer)
        // For bidding slots, the final price is handed to the SDK before binding.
        if (mediaRequestInfo?.tacticsType == "Bidding") nativeUnifiedAd?.setBidEcpm(
            getECPM()
        )
        // 注册创意区域交互
        nativeAdData?.bindViewForInteraction(
            viewContainer,
            clickViews,
            creativeViews,
            null,
            object : NativeADEventListener {
                // First notifies the show listener. The report is sent only when
                // checkShowReportState allows it, and checkShowMediaInfo runs every time.
                override fun onAdExposed() {
                    MobMediaLogger.i(classTarget, "Sigmob物料广告展示")
                    invokeMediaShowListener()
                    if (checkShowReportState()) MobMediaReportHelper.reportMediaActionEvent(
                        "show", mobSlotConfig, mediaRequestInfo
                    )
                    checkShowMediaInfo("show", mobSlotConfig, mediaRequestInfo)
                }

                // Mirrors the exposure path: notify the listener, report the click only when
                // checkClickReportState allows it, then run checkShowMediaInfo.
                override fun onAdClicked() {
                    MobMediaLogger.i(classTarget, "Sigmob物料广告创意区域点击")
                    invokeMediaClickListener()
                    if (checkClickReportState()) MobMediaReportHelper.reportMediaActionEvent(
                        "click", mobSlotConfig, mediaRequestInfo
                    )
                    checkShowMediaInfo("click", mobSlotConfig, mediaRequestInfo)
                }

                override fun onAdDetailShow() {
                    MobMediaLogger.i(classTarget, "Sigmob物料广告详情页展示")
                }

                override fun onAdDetailDismiss() {
                    MobMediaLogger.i(classTarget, "Sigmob物料广告详情页关闭")
                }

                // Errors after binding are only logged; no listener or report is triggered.
                override fun onAdError(error: WindAdError?) {
                    MobMediaLogger.i(classTarget, "Sigmob物料广告异常")
                }
            }
        )
        // The video is bound when a media container is supplied and the ad is a video. Playback
        // events reach the caller only if a play listener was inserted.
        if (mediaView != null && nativeAdData?.adPatternType == 1) {
            nativeAdData?.bindMediaView(
                mediaView,
                object : WindNativeAdData.NativeADMediaListener {
                    override fun onVideoLoad() {
                        MobMediaLogger.i(classTarget, "Sigmob物料广告视频加载成功")
                    }

                    // Logs the error, tells the play listener, and reports a slot exception; a
                    // null error is reported as -1 with an empty message.
                    override fun onVideoError(error: WindAdError?) {
                        MobMediaLogger.e(
                            classTarget,
                            "Sigmob物料广告视频加载失败: Code=${error?.getErrorCode() ?: -1}, Message=${error?.getMessage() ?: ""}"
                        )
                        mobMediaVideoPlayListener?.videoPlayError()
                        MobMediaReportHelper.reportSlotExceptionEvent(
                            mobSlotConfig, mediaRequestInfo, error?.getErrorCode() ?: -1, error?.getMessage() ?: ""
                        )
                    }

                    // Each playback callback logs and then forwards to the play listener, if one
                    // is set.
                    override fun onVideoStart() {
                        MobMediaLogger.i(classTarget, "Sigmob物料广告视频开始播放")
                        mobMediaVideoPlayListener?.videoPlayStart()
                    }

                    override fun onVideoPause() {
                        MobMediaLogger.i(classTarget, "Sigmob物料广告视频暂停播放")
                        mobMediaVideoPlayListener?.videoPlayPause()
                    }

                    override fun onVideoResume() {
                        MobMediaLogger.i(classTarget, "Sigmob物料广告视频暂停播放")
                        mobMediaVideoPlayListener?.videoPlayResume()
                    }

                    override fun onVideoCompleted() {
                        MobMediaLogger.i(classTarget, "Sigmob物料广告视频播放完成")
                        mobMediaVideoPlayListener?.videoPlayCompleted()
                    }

                })
        }
    }

    /**
     * Does nothing.
     */
    override fun resume() {

    }

    /**
     * Three show types are accepted for loading; any other type fails at once without contacting
     * the SDK.
     */
    fun requestMediaListFlow(mediaRequestParams: MediaRequestParams<IListFlowMedia>) {
        if (mobSlotConfig.slotShowType == "ListFlowFullInterstitial"
            || mobSlotConfig.slotShowType == "ListFlowMaterial"
            || mobSlotConfig.slotShowType == "ListFlow"
        ) {
            requestMaterialMedia(mediaRequestParams)
        } else {
            // For an unsupported type, the caller gets a null result with code 10008 first. The
            // exception report follows, and the wrapper is then destroyed.
            mediaRequestParams.requestResultWrapper.invoke(
                MobMediaRequestResultWrapper(
                    null,
                    10008,
                    "星河聚合广告位中包含不合法的广告展示类型配置: SlotType=${mobSlotConfig.slotType}, ShowType=${mobSlotConfig.slotShowType}"
                )
            )
            MobMediaReportHelper.reportSlotExceptionEvent(
                mobSlotConfig, mediaRequestInfo, 10008,
                "星河聚合广告位中包含不合法的广告展示类型配置: SlotType=${mobSlotConfig.slotType}, ShowType=${mobSlotConfig.slotShowType}"
            )
            destroy()
        }
    }

    /**
     * Builds the request, sets up the loader and its listener, then starts the load. The listener
     * must be attached before loadAd so the callback is not missed.
     */
    private fun requestMaterialMedia(mediaRequestParams: MediaRequestParams<IListFlowMedia>) {
        // The slot id and the partner user id go to the request; the third argument is passed as
        // null.
        val windAdRequest = WindNativeAdRequest(mobSlotConfig.slotId, MobMediaConstants.partnerUserId, null)
        nativeUnifiedAd = WindNativeUnifiedAd(windAdRequest).apply {
            // Bidding loads set a floor of biddingMinimumPrice, or 1 when it is missing; every
            // load uses CNY.
            if (mediaRequestInfo?.tacticsType == "Bidding")
                setBidFloor(mediaRequestInfo?.biddingMinimumPrice ?: 1)
            setCurrency("CNY")
            setNativeAdLoadListener(object : WindNativeUnifiedAd.WindNativeAdLoadListener {
                override fun onAdLoad(nativeAdDataList: MutableList<WindNativeAdData>?, placementId: String?) {
                    // A null or empty list is handled as a failure with code 27004, not as
                    // success.
                    if (nativeAdDataList.isNullOrEmpty()) {
                        MobMediaLogger.e(classTarget, "Sigmob物料广告请求异常: PlacementId=${placementId}")
                        mobSlotConfig.mobSlotLog?.insertSlotResponseResult(false)
                        mediaRequestParams.requestResultWrapper.invoke(
                            MobMediaRequestResultWrapper(
                                null,
                                27004,
                                "Sigmob物料广告请求接口返回空列表"
                            )
                        )
                        MobMediaReportHelper.reportSlotExceptionEvent(
                            mobSlotConfig,
                            mediaRequestInfo,
                            27004,
                            "Sigmob物料广告请求接口返回空列表"
                        )
                        // Destroyed on failure so the wrapper cannot later pass
                        // checkMediaValidity.
                        this@SigmobListFlowMedia.destroy()
                        return
                    }
                    // Only the first item is kept, even when more than one ad was requested.
                    nativeAdData = nativeAdDataList.first()
                    // This timestamp is what checkMediaCacheTimeout measures from.
                    mediaResponseTime = SystemClock.elapsedRealtime()
                    mobSlotConfig.mobSlotLog?.insertSlotResponseResult(true)
                    if (mediaRequestInfo?.tacticsType == "Bidding") {
                        // The SDK's ecpm string becomes the slot price; a null or empty string
                        // gives 0. For example, "1200" gives 1200, and against a floor of 1500 the
                        // load is then rejected.
                        mobSlotConfig.slotPrice = if (nativeUnifiedAd?.ecpm.isNullOrEmpty()) 0
                        else (nativeUnifiedAd?.ecpm?:"0").toInt()
                        // The floor defaults to 1, so a price of 0 is always rejected.
                        if (mobSlotConfig.slotPrice < (mediaRequestInfo?.biddingMinimumPrice ?: 1)) {
                            mediaRequestParams.requestResultWrapper.invoke(
                                MobMediaRequestResultWrapper(
                                    null,
                                    10009,
                                    "Bidding广告价格未超过底价"
                                )
                            )
                            MobMediaReportHelper.reportSlotExceptionEvent(
                                mobSlotConfig,
                                mediaRequestInfo,
                                10009,
                                "Bidding广告价格未超过底价"
                            )
                            // Tells the SDK it lost at the floor price with no winning platform.
                            // With a floor of 1000, mediaBiddingFailed sends 1150 and ADN id
                            // 10001.
                            mediaBiddingFailed(
                                BiddingFailedData(
                                    BiddingFailedType.LossToOtherPartner,
                                    BiddingFailedReason.FloorPrice,
                                    successPrice = mediaRequestInfo?.biddingMinimumPrice ?: 0,
                                    successPlatform = ""
                                )
                            )
                            this@SigmobListFlowMedia.destroy()
                            return
                        }
                    }
                    // Success hands this wrapper itself back to the caller.
                    mediaRequestParams.requestResultWrapper.invoke(MobMediaRequestResultWrapper(this@SigmobListFlowMedia))
                }

                // Takes the same path as an empty list, but with the SDK's own code and message; a
                // null error gives -1 and an empty message.
                override fun onAdError(error: WindAdError?, placementId: String?) {
                    MobMediaLogger.e(
                        classTarget, "Sigmob物料广告请求失败: Code=${error?.errorCode ?: -1}" +
                                " Message=${error?.message ?: ""}, PlacementId=${placementId}"
                    )
                    mobSlotConfig.mobSlotLog?.insertSlotResponseResult(false)
                    mediaRequestParams.requestResultWrapper.invoke(
                        MobMediaRequestResultWrapper(
                            null,
                            error?.errorCode ?: -1,
                            error?.message ?: ""
                        )
                    )
                    MobMediaReportHelper.reportSlotExceptionEvent(
                        mobSlotConfig,
                        mediaRequestInfo,
                        error?.errorCode ?: -1,
                        error?.message ?: ""
                    )
                    this@SigmobListFlowMedia.destroy()
                }
            })
        }
        // The request time is recorded just before loading, pairing with insertSlotResponseResult
        // in the callbacks.
        mobSlotConfig.mobSlotLog?.insertSlotRequestTime()
        // At least one ad is requested: a missing count, 0 or a negative count becomes 1, while 3
        // stays 3.
        nativeUnifiedAd?.loadAd(1.coerceAtLeast(mediaRequestInfo?.slotMediaRequestCount ?: 1))
    }

    /**
     * No extra information is provided for this platform.
     */
    override fun requestMediaExtraInfo(): Map<String, Any>? {
        return null
    }
}
