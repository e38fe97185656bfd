/*
 * Defines what a single slot request carries. MediaRequestParams bundles the activity, slot
 * config, request info, slot options and the result callback that YLHMediaHelper invokes on
 * success or failure. MediaRequestInfo comes from the slot config response and decides bidding
 * through tacticsType and biddingMinimumPrice.
 */
package com.youth.mob.basic.bean.params.inner

import android.app.Activity
import com.google.gson.annotations.SerializedName
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper

/**
 * platformAppKey starts empty and is assigned after construction.
 */
class PlatformInitialInfo(val platformAppId: String) {
    var platformAppKey: String = ""
}

/**
 * 单个代码位的请求参数
 */
class MediaRequestParams<T>(
    val activity: Activity?,
    val mobSlotConfig: MobSlotConfig,
    val mediaRequestInfo: MediaRequestInfo?,
    val slotRequestParams: SlotRequestParams = SlotRequestParams(),
    val requestResultWrapper: (MobMediaRequestResultWrapper<T>) -> Unit
)

class SlotRequestParams(
    // 开屏拉取超时，单位毫秒
    val splashFetchDelay: Long = 3000L
)

/**
 * 广告位的请求信息（广告位配置接口）
 */
class MediaRequestInfo(
    @SerializedName("position_info")
    val mediaPositionInfo: MediaPositionInfo = MediaPositionInfo(),
    @SerializedName("tactics_id")
    val tacticsId: String = "",
    @SerializedName("tactics_type")
    val tacticsType: String? = null,
    @SerializedName("bidding_minimum_price")
    val biddingMinimumPrice: Int? = null,
    // 单位秒
    @SerializedName("slot_cache_timeout")
    val slotMediaCacheTimeout: Int? = null,
    @SerializedName("promotion_cvr_config")
    val promotionCvrConfig: PromotionCvrConfig? = null,
    @SerializedName("slot_request_count")
    val slotMediaRequestCount: Int? = null
) {
    /**
     * Combines position id and tactics id, e.g. position p1 with tactics t1 gives p1_t1.
     */
    val key: String
        get() = "${mediaPositionInfo.positionId}_${tacticsId}"
}

class MediaPositionInfo(
    @SerializedName("position_id")
    val positionId: String = "",
    @SerializedName("group_id")
    val groupId: String = "",
    @SerializedName("policy_id")
    val policyId: String = "",
    @SerializedName("policy_price")
    val policyPrice: Int = 0
)

class PromotionCvrConfig(
    @SerializedName("trial_time")
    val promotionTrialTime: Int = 0,
    @SerializedName("award_amount")
    val promotionAwardAmount: Int = 0,
    @SerializedName("award_unit")
    val promotionAwardUnit: String = "",
    // 展示比例 0-100
    @SerializedName("show_ratio")
    val promotionShowRatio: Int = 100,
    // 每个代码位每天的奖励次数上限
    @SerializedName("award_limit")
    val promotionAwardLimit: Int = 1
)
