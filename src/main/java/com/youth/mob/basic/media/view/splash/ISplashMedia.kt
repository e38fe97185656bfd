/*
 * Defines the splash ad object in getter form. It can be shown into a ViewGroup or with an
 * Activity. It exposes no setter for response time, unlike the list-flow contract.
 * SplashMediaWrapper supplies its show/click state and listener handling.
 */
package com.youth.mob.basic.media.view.splash

import android.app.Activity
import android.view.ViewGroup
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo

/**
 * 开屏广告对象（getter形式）
 */
interface ISplashMedia {
    fun getMobSlotConfig(): MobSlotConfig
    fun getMediaRequestInfo(): MediaRequestInfo?
    fun setMediaRequestInfo(mediaRequestInfo: MediaRequestInfo?)
    fun getPlatformName(): String
    fun getMediaResponseTime(): Long
    fun getResponseFromCache(): Boolean
    fun setResponseFromCache(responseFromCache: Boolean)
    fun getECPM(): Int
    fun checkMediaValidity(): Boolean
    fun checkMediaCacheTimeout(): Boolean
    fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData)
    fun mediaBiddingFailed(biddingFailedData: BiddingFailedData)
    /**
     * MobMediaSplashActivity uses this overload and passes its full-screen FrameLayout.
     */
    fun show(viewGroup: ViewGroup)
    fun show(activity: Activity)
    fun requestMediaExtraInfo(): Map<String, Any>?
    fun release()
    fun destroy()
}
