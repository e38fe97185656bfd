/*
 * Maps a parsing config into nested Gson classes. For each ad kind (reward video, interstitial,
 * list flow), a ParseMobConfig names an ordered list of ParseMethodConfig steps for each field.
 * ParseInstanceConfig splits some fields into instance, value and child_value step lists. Every
 * property is nullable with a null default, so absent keys stay null.
 */
package com.youth.mob.basic.bean.parse

import com.google.gson.annotations.SerializedName

class ParsePlatformConfig(
    @SerializedName("reward_video") val rewardVideo: ParseMobConfig? = null,
    @SerializedName("interstitial") val interstitial: ParseMobConfig? = null,
    @SerializedName("list_flow") val listFlow: ParseMobConfig? = null
)

/**
 * Most fields use a plain step list, while icon, deep link, images and video use
 * ParseInstanceConfig.
 */
class ParseMobConfig(
    @SerializedName("mob_bridge") val mobBridge: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("mob_instance_wrap") val mobInstanceWrap: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("mob_instance") val mobInstance: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("ad_id") val adId: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("title") val title: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("desc") val desc: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("link_url") val linkUrl: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("mob_json_object") val mobJsonObject: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("app_info_instance") val appInfoInstance: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("app_name") val appName: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("app_version") val appVersion: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("developer_name") val developerName: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("package_name") val packageName: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("icon_url") val iconUrl: ParseInstanceConfig? = null,
    @SerializedName("deep_url") val deepLink: ParseInstanceConfig? = null,
    @SerializedName("images") val images: ParseInstanceConfig? = null,
    @SerializedName("video") val video: ParseInstanceConfig? = null
)

class ParseInstanceConfig(
    @SerializedName("instance") val instance: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("value") val value: ArrayList<ParseMethodConfig>? = null,
    @SerializedName("child_value") val childValue: ArrayList<ParseMethodConfig>? = null
)

class ParseMethodConfig(
    // "reflect_by_filed_name" | "reflect_by_class_name"
    @SerializedName("method") val method: String? = null,
    @SerializedName("value") val value: ArrayList<String>? = null
)
