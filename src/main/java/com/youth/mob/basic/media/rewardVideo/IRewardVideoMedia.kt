/*
 * Defines the rewarded video ad object, with the same property-style bookkeeping as the
 * interstitial contract. It adds a rewarded callback that carries an isVerify flag, and
 * checkRewardVerify. Its price property is spelled ECPM instead of eCPM. Callers show it with an
 * Activity, report bidding results, and end it with release or destroy.
 */
package com.youth.mob.basic.media.rewardVideo

import android.app.Activity
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo

/**
 * 激励视频广告对象
 */
interface IRewardVideoMedia {
    val mediaId: String
    val platformName: String
    val mobSlotConfig: MobSlotConfig
    var mediaRequestInfo: MediaRequestInfo?
    val ECPM: Int
    var mediaResponseTime: Long
    var responseFromCache: Boolean
    var showState: Boolean
    var clickState: Boolean
    var lockState: Boolean
    var mediaShowListener: (() -> Unit)?
    var mediaClickListener: (() -> Unit)?
    var mediaCloseListener: (() -> Unit)?
    var mediaRewardedListener: ((isVerify: Boolean) -> Unit)?
    var mediaPromotionRewardListener: ((rewardAction: String, rewardAmount: Int) -> Unit)?
    fun checkMediaValidity(): Boolean
    fun checkMediaCacheTimeout(): Boolean
    fun checkRewardVerify(): Boolean
    fun requestMediaExtraInfo(): Map<String, Any>?
    fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData)
    fun mediaBiddingFailed(biddingFailedData: BiddingFailedData)
    fun show(activity: Activity)
    fun release()
    fun destroy()
}
