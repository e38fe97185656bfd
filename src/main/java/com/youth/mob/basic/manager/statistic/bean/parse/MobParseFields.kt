package com.youth.mob.basic.manager.statistic.bean.parse

import com.google.gson.annotations.SerializedName

/**
 * MobParse - 属性 统一解析钩子数据
 *
 * @property idFields -  Id
 * @property slotFields -  广告位 ID
 * @property platformFields -  平台
 * @property biddingPriceFields -  竞价价格
 * @property insuredPriceFields -  保价价格
 * @property titleFields -  标题
 * @property descriptorFields -  描述
 * @property coverFields -  封面
 * @property imageFields -  图片
 * @property videoFields -  视频
 * @property linkUrlFields -  跳转链接
 * @property storeLinkFields -  商店链接
 * @property deepLinkFields -  深度链接
 * @property downloadUrlFields -  下载链接
 * @property appNameFields -  App名称
 * @property appPackageFields -  App包名
 * @property extraParamsFields -  额外参数
 * @property markFields -  标识
 * @property actionFields -  跳转方式
 * @property fallbackLinkFields -  兜底链接
 * @property jsonDataFields -  JSON 数据
 * @property wxSupportFields -  微信跳转标识
 * @property wxGhIdFields -  微信 GH_ID 标识
 * @property wxAppIdFields -  微信 APP_ID  标识
 * @property wxPagePathFields -  微信 PAGE_PATH  标识
 * @property wxExtraDataFields - 微信 EXTRA_DATA 标识
 */
data class MobParseFields(

    @SerializedName("field_id") val idFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_slot") val slotFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_platform") val platformFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_bidding_price") val biddingPriceFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_insured_price") val insuredPriceFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_title") val titleFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_descriptor") val descriptorFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_cover") val coverFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_image") val imageFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_video") val videoFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_link_url") val linkUrlFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_store_link") val storeLinkFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_deep_link") val deepLinkFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_download_url") val downloadUrlFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_app_name") val appNameFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_app_package") val appPackageFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_extra_params") val extraParamsFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_mark") val markFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_action") val actionFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_fallback_link") val fallbackLinkFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_json_data") val jsonDataFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_wx_support") val wxSupportFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_wx_gh_id") val wxGhIdFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_wx_app_id") val wxAppIdFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_wx_page_path") val wxPagePathFields: ArrayList<String> = arrayListOf(),

    @SerializedName("field_wx_extra_data") val wxExtraDataFields: ArrayList<String> = arrayListOf(),
) {
    // 价格字段与 markFields 不输出
    override fun toString(): String {
        // This toString is written by hand, so a property added to the constructor will not show
        // here unless listed explicitly. The data class equals, hashCode, copy and componentN
        // still cover every property, including the price and mark lists left out of this text.
        // Because every parameter has a default, Kotlin also generates a no-argument constructor;
        // Gson uses it, so a key missing from the JSON leaves that list empty rather than null.
        // Each list holds candidate names for one value, and the output keeps declaration order,
        // with the two price lists omitted between platformFields and titleFields and markFields
        // omitted between extraParamsFields and actionFields. Logging this object therefore shows
        // every path configured for titles, links and WeChat data but not the pricing or mark
        // paths.
        return "MobParseFields(idFields=$idFields, slotFields=$slotFields, platformFields=$platformFields, " +
                "titleFields=$titleFields, descriptorFields=$descriptorFields, coverFields=$coverFields, " +
                "imageFields=$imageFields, videoFields=$videoFields, linkUrlFields=$linkUrlFields, " +
                "storeLinkFields=$storeLinkFields, deepLinkFields=$deepLinkFields, " +
                "downloadUrlFields=$downloadUrlFields, appNameFields=$appNameFields, " +
                "appPackageFields=$appPackageFields, extraParamsFields=$extraParamsFields, " +
                "actionFields=$actionFields, fallbackLinkFields=$fallbackLinkFields, " +
                "jsonDataFields=$jsonDataFields, wxSupportFields=$wxSupportFields, wxGhIdFields=$wxGhIdFields, " +
                "wxAppIdFields=$wxAppIdFields, wxPagePathFields=$wxPagePathFields, " +
                "wxExtraDataFields=$wxExtraDataFields)"
    }
}
