/*
 * Defines the list-flow (feed) ad object in getter form. It combines the shared ad bookkeeping
 * with material accessors: title, description, icon, images, action text, app and privacy details,
 * and the show type and read type enums. After binding, a host wires views in through
 * registerMaterialInteraction or registerTemplateInteraction and can attach download and
 * video-play listeners. ListFlowMediaWrapper provides the show/click state and listener plumbing,
 * and leaves these members to each platform.
 */
package com.youth.mob.basic.media.listFlow

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.media.helper.listener.MobMediaDownloadListener
import com.youth.mob.basic.media.helper.listener.MobMediaVideoPlayListener
import com.youth.mob.basic.media.listFlow.bean.MobListFlowReadType
import com.youth.mob.basic.media.listFlow.bean.MobMaterialActionType
import com.youth.mob.basic.media.listFlow.bean.MobMaterialShowType

/**
 * 信息流广告对象（getter形式）
 */
interface IListFlowMedia {
    fun getMobSlotConfig(): MobSlotConfig
    fun getMediaRequestInfo(): MediaRequestInfo?
    fun setMediaRequestInfo(mediaRequestInfo: MediaRequestInfo?)
    fun getPlatformName(): String
    fun getMediaResponseTime(): Long
    fun setMediaResponseTime(mediaResponseTime: Long)
    fun getResponseFromCache(): Boolean
    fun setResponseFromCache(responseFromCache: Boolean)
    fun getECPM(): Int
    fun checkMediaValidity(): Boolean
    fun checkMediaCacheTimeout(): Boolean
    fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData)
    fun mediaBiddingFailed(biddingFailedData: BiddingFailedData)
    /**
     * In ListFlowMediaWrapper, release only clears the show, click and close listeners, and
     * destroy calls release. The show and click flags keep their values.
     */
    fun release()
    fun destroy()
    fun getTitle(): String
    fun getDescription(): String
    fun getIcon(): String
    fun getImage(): String
    fun getImages(): ArrayList<String>
    fun getRecommendActionText(): String
    fun getPackageName(): String?
    fun getMaterialShowType(): MobMaterialShowType
    fun getMaterialActionType(): MobMaterialActionType
    fun getListFlowReadType(): MobListFlowReadType
    fun getAppName(): String?
    fun getPublisher(): String?
    fun getVersionName(): String?
    fun getPrivacyLink(): String?
    fun getPermissionLink(): String?
    fun getPermissionInterpretMap(): MutableMap<String, String>
    fun getFunctionDescLink(): String?
    fun getOriginalObject(): Any?
    fun show(activity: Activity)
    fun bindCreativeView(viewContainer: FrameLayout, size: Int)
    fun insertMediaDownloadListener(mobMediaDownloadListener: MobMediaDownloadListener)
    fun insertMediaVideoPlayListener(mobMediaVideoPlayListener: MobMediaVideoPlayListener)
    /**
     * MobMaterialRewardActivity passes its root layout as the container, its FrameLayout as
     * mediaView, the action button as the only click view, and the title, description and media
     * views as creative views.
     */
    fun registerMaterialInteraction(viewContainer: ViewGroup, mediaView: FrameLayout?, clickViews: List<View>, creativeViews: List<View>)
    fun registerTemplateInteraction(viewContainer: ViewGroup)
    /**
     * MobMaterialRewardActivity calls this from its own onResume each time the page returns to the
     * foreground.
     */
    fun resume()
    fun requestMediaExtraInfo(): Map<String, Any>?
}
