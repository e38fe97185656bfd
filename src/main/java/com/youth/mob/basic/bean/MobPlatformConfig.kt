/*
 * Describes one entry of the platform config list, mapped by Gson from snake_case keys.
 */
package com.youth.mob.basic.bean

import com.google.gson.annotations.SerializedName

/**
 * 广告平台配置（平台配置接口列表中的一项）
 */
data class MobPlatformConfig(
    @SerializedName("platform_app_id")
    val platformAppId: String = "",

    @SerializedName("platform_app_key")
    val platformAppKey: String? = null,

    @SerializedName("platform_name")
    val platformName: String = ""
) {

    fun checkParamsValidity(): Boolean {
        // Only the app id and the platform name must be non-empty; the app key may be null.
        // Example: an entry with an empty platform_app_id fails.
        return !platformAppId.isNullOrEmpty() && !platformName.isNullOrEmpty()
    }
}
