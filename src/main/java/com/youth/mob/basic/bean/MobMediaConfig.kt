/*
 * Defines the Gson-mapped shapes of the mediation config. The top-level config holds the platform
 * list and the refresh interval. The global config holds cache timeouts and the bidding premium
 * ratio. Per-platform entries hold cache timeouts for each media type. Every constructor parameter
 * has a default, so keys missing from the JSON keep those defaults.
 */
package com.youth.mob.basic.bean

import com.google.gson.annotations.SerializedName

/**
 * 聚合广告平台配置接口数据
 */
class MobMediaConfig(
    @SerializedName("platform_configs")
    val mobPlatformConfigs: ArrayList<MobPlatformConfig>? = null,

    // 配置刷新间隔，单位秒
    @SerializedName("config_refresh_interval")
    val configRefreshInterval: Long = 300L,

    @SerializedName("media_user_id")
    val mediaUserId: String? = null,

    @SerializedName("local_time_interval")
    val localTimeInterval: Int = 0,

    @SerializedName("global_configs")
    val globalConfigs: MobMediaGlobalConfig? = null
) {

    // A list must be present and the interval positive, else the refresh loop would spin.
    fun checkParamsValidity(): Boolean {
        // An empty platform list passes; only a null list or a non-positive interval fails.
        return mobPlatformConfigs != null && configRefreshInterval > 0
    }

    /**
     * localTimeInterval and globalConfigs are left out of the string.
     */
    override fun toString(): String {
        return "MobMediaConfig(mobPlatformConfigs=$mobPlatformConfigs, configRefreshInterval=$configRefreshInterval, mediaUserId=$mediaUserId)"
    }
}

/**
 * 聚合广告全局配置
 */
class MobMediaGlobalConfig(
    @SerializedName("media_cache_timeout_configs")
    val mediaCacheTimeoutConfigs: List<MobMediaCacheConfig>? = null,

    @SerializedName("bidding_price_premium_ratio")
    val biddingPricePremiumRatio: Double = 0.15
) {

    /**
     * Returned unchanged; YLHMediaHelper.lossPrice uses it and falls back to 0.15 only when no
     * global config exists.
     */
    fun loadBiddingPricePremiumRatio(): Double = biddingPricePremiumRatio
}

/**
 * 各平台广告缓存超时配置，单位秒
 */
class MobMediaCacheConfig(
    @SerializedName("media_platform")
    val mediaPlatform: String = "",

    @SerializedName("splash_cache_timeout")
    val splashMediaCacheTimeout: Int = 0,

    @SerializedName("list_flow_cache_timeout")
    val listFlowMediaCacheTimeout: Int = 0,

    @SerializedName("reward_video_cache_timeout")
    val rewardVideoMediaCacheTimeout: Int = 0,

    @SerializedName("interstitial_cache_timeout")
    val interstitialMediaCacheTimeout: Int = 0
)
