/*
 * Turns one ad payload into a flat set of normalized entries in the caller's ConcurrentHashMap,
 * then picks a link_action_type for it. Each of the three handlers reads a different input shape:
 * two read a JSONObject, and one reads an arbitrary object through
 * MobMediaAnalysisHelper.loadObjectWithFieldNameList. In every case the field names to look up
 * come from MobParseFields. Each handler first writes the ad id, titles, descriptions, images,
 * videos and link fields, then settles the action type by a fixed priority of checks. When that
 * type ends as UNKNOWN and mobAssistOption.reportUnknownStatus is 1, the raw payload is also
 * stored under data_src; the object keeps no state of its own.
 */
package com.youth.mob.basic.manager.statistic

import android.util.SparseArray
import com.youth.mob.basic.analysis.MobMediaAnalysisHelper
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.helper.common.MobCommonHelper
import com.youth.mob.basic.helper.common.MobPackageHelper
import com.youth.mob.basic.manager.statistic.bean.parse.MobParseFields
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * 广告辅助类
 */
object MobMediaAssistHelper {

    /**
     * 处理 百青藤 解析广告的Json数据
     *
     * @param jsonObject
     * @param mobParseFields
     * @param params
     */
    fun handleAnalysisMediaJsonBQT(
        jsonObject: JSONObject,
        params: ConcurrentHashMap<String, Any>,
        mobParseFields: MobParseFields?
    ) {
        // SDK不支持的广告类型，返回UNKNOWN
        var adid = ""
        var linkAction = 1
        var downloadUrl: String? = ""
        var deepLink = ""
        var linkUrl = ""
        var storeLink = ""
        var fallbackLink = ""
        var downloadAppName = ""
        var downloadAppPackage = ""
        // Only the first name in each field list is used as the JSON key here, and missing keys
        // fall back to "" through the optString default.
        adid = jsonObject.optString(mobParseFields?.idFields?.firstOrNull(), "")
        params["ad_id"] = adid
        var creativeTitle = jsonObject.optString(mobParseFields?.titleFields?.firstOrNull(), "")
        // Titles and descriptions are stored as one-element lists, so all three handlers put
        // list-shaped values under these keys.
        params["creative_titles"] = arrayListOf(creativeTitle)
        var creativeDescription = jsonObject.optString(mobParseFields?.descriptorFields?.firstOrNull(), "")
        params["creative_descriptions"] = arrayListOf(creativeDescription)

        //创意集合，需要获取cover和image下面的imageUrl
        var creativeImages = arrayListOf<String>()
        var cover = jsonObject.optString(mobParseFields?.coverFields?.firstOrNull(), "")
        // The cover is added even when it is empty, so index 0 is always the cover slot. An empty
        // cover followed by an image array of two URLs gives ["", url1, url2].
        creativeImages.add(cover)
        var imageArray = jsonObject.optJSONArray(mobParseFields?.imageFields?.firstOrNull())
        imageArray?.let {
            for (i in 0 until it.length()) {
                // optString(i) returns the element as text, or "" for a missing or null entry.
                creativeImages.add(imageArray.optString(i))
            }
        }

        params["creative_images"] = creativeImages
        params["creative_videos"] =
            arrayListOf(jsonObject.optString(mobParseFields?.videoFields?.firstOrNull(), ""))
        // linkUrl is not stored yet; link_url is written only in the H5 branches, so a DEEPLINK or
        // DOWNLOAD result leaves that key unset.
        linkUrl = jsonObject.optString(mobParseFields?.linkUrlFields?.firstOrNull(), "")
        storeLink = jsonObject.optString(mobParseFields?.storeLinkFields?.firstOrNull(), "")
        params["store_link"] = storeLink
        // A missing action key defaults to 1, which takes the H5 branch below.
        linkAction = jsonObject.optInt(mobParseFields?.actionFields?.firstOrNull(), 1)
        val extraParams = jsonObject.optJSONObject(mobParseFields?.extraParamsFields?.firstOrNull())
        // deep_link and fallback_link are stored only when the nested extra object exists;
        // otherwise the locals stay "" and the map has no such keys.
        if (extraParams != null) {
            deepLink = extraParams.optString(mobParseFields?.deepLinkFields?.firstOrNull(), "")
            params["deep_link"] = deepLink
            fallbackLink = extraParams.optString(mobParseFields?.fallbackLinkFields?.firstOrNull(), "")
            params["fallback_link"] = fallbackLink
        }
        downloadAppName = jsonObject.optString(mobParseFields?.appNameFields?.firstOrNull(), "")
        params["download_app_name"] = downloadAppName
        downloadAppPackage = jsonObject.optString(mobParseFields?.appPackageFields?.firstOrNull(), "")
        params["download_app_package"] = downloadAppPackage
        // Action 1 means H5, actions 2 and 512 go down the app path, and any other value gives
        // UNKNOWN.
        when (linkAction) {
            1 -> {
                if (linkUrl.isEmpty()) {
                    linkUrl = fallbackLink
                }
                params["link_url"] = linkUrl
                params["link_action_type"] = "H5"
            }

            2, 512 -> {
                // A usable deep link is checked before the package metadata check; either one
                // gives DEEPLINK, and no download is considered after that.
                if (MobPackageHelper.checkDeepLinkAvailable(deepLink)) {
                    params["link_action_type"] = "DEEPLINK"
                } else if (MobPackageHelper.checkApplicationMetaData(downloadAppPackage)) {
                    params["link_action_type"] = "DEEPLINK"
                } else if (downloadAppPackage.isNotEmpty()) {
                    // A non-empty store link gives DOWNLOAD without setting download_url; the link
                    // itself is already under store_link.
                    if (storeLink.isNotEmpty()) {
                        params["link_action_type"] = "DOWNLOAD"
                    } else {
                        // Index 0 holds linkUrl and index 1 holds fallbackLink, added only when it
                        // differs, so the same URL is never checked twice.
                        val downloadUrlArray = SparseArray<String>()
                        downloadUrlArray.put(0, linkUrl)
                        if (fallbackLink != linkUrl) {
                            downloadUrlArray.put(1, fallbackLink)
                        }
                        downloadUrl = MobCommonHelper.checkDownloadUrlAvailable(downloadUrlArray)
                        // If no candidate passes the check, the result drops back to H5 with the
                        // same fallback substitution as action 1.
                        if (downloadUrl.isNullOrEmpty()) {
                            if (linkUrl.isEmpty()) {
                                linkUrl = fallbackLink
                            }
                            params["link_url"] = linkUrl
                            params["link_action_type"] = "H5"
                        } else {
                            params["download_url"] = downloadUrl
                            params["link_action_type"] = "DOWNLOAD"
                        }
                    }

                } else {
                    // An app action with no package name gives UNKNOWN, even when a link URL
                    // exists.
                    params["link_action_type"] = "UNKNOWN"
                }
            }

            else -> {
                params["link_action_type"] = "UNKNOWN"
            }
        }

        if (params["link_action_type"] == "UNKNOWN") {
            if (MobMediaConstants.mobAssistOption?.reportUnknownStatus == 1) {
                runCatching {
                    // Re-parsing a copy lets "monitors" be removed without changing the caller's
                    // jsonObject. runCatching discards any parse failure, and data_src is then
                    // simply not set.
                    params["data_src"] = JSONObject(jsonObject.toString()).apply {
                        remove("monitors")
                    }.toString()
                }
            }
        }
    }

    /**
     * 处理 YLH 解析广告的Json数据
     *
     * @param jsonObject
     * @param mobParseFields
     * @param params
     */
    fun handleAnalysisMediaJsonYLH(
        jsonObject: JSONObject,
        params: ConcurrentHashMap<String, Any>,
        mobParseFields: MobParseFields?
    ) {
        var adid = ""
        var downloadAppName = ""
        var downloadAppPackage = ""
        var downloadLink = ""
        var wxGhId = ""
        var wxAppId = ""
        var wxPagePath = ""
        var wxExtraData = ""
        var wxSupport = 0
        var deepLink = ""
        var linkUrl = ""

        adid = jsonObject.optString(mobParseFields?.idFields?.firstOrNull(), "")
        params["ad_id"] = adid

        var creativeTitle = jsonObject.optString(mobParseFields?.titleFields?.firstOrNull(), "")
        params["creative_titles"] = arrayListOf(creativeTitle)

        var creativeDescription = jsonObject.optString(mobParseFields?.descriptorFields?.firstOrNull(), "")
        params["creative_descriptions"] = arrayListOf(creativeDescription)

        var creativeImages = arrayListOf<String>()
        var cover = jsonObject.optString(mobParseFields?.coverFields?.firstOrNull(), "")
        // Here the image is read as one string, not an array, so creative_images always holds
        // exactly two entries, [cover, image], and either may be "".
        var image = jsonObject.optString(mobParseFields?.imageFields?.firstOrNull(), "")
        creativeImages.add(cover)
        creativeImages.add(image)
        params["creative_images"] = creativeImages

        var creativeVideos = arrayListOf<String>()
        creativeVideos.add(jsonObject.optString(mobParseFields?.videoFields?.firstOrNull(), ""))
        params["creative_videos"] = creativeVideos

        linkUrl = jsonObject.optString(mobParseFields?.linkUrlFields?.firstOrNull(), "")
        // link_url is always written here, whatever action type is chosen later.
        params["link_url"] = linkUrl

        deepLink = jsonObject.optString(mobParseFields?.deepLinkFields?.firstOrNull(), "")
        params["deep_link"] = deepLink

        // The app name, package and download link come from the nested extra object. Without it,
        // downloadAppPackage stays "" and none of the three download keys is stored.
        val extraParams = jsonObject.optJSONObject(mobParseFields?.extraParamsFields?.firstOrNull())
        if (extraParams != null) {
            downloadAppName = extraParams.optString(mobParseFields?.appNameFields?.firstOrNull(), "")
            params["download_app_name"] = downloadAppName
            downloadAppPackage =
                extraParams.optString(mobParseFields?.appPackageFields?.firstOrNull(), "")
            params["download_app_package"] = downloadAppPackage
            downloadLink = extraParams.optString(mobParseFields?.downloadUrlFields?.firstOrNull(), "")
            params["download_link"] = downloadLink
        }

        wxGhId = jsonObject.optString(mobParseFields?.wxGhIdFields?.firstOrNull(), "")
        params["wx_gh_id"] = wxGhId

        wxAppId = jsonObject.optString(mobParseFields?.wxAppIdFields?.firstOrNull(), "")
        params["wx_app_id"] = wxAppId

        wxPagePath = jsonObject.optString(mobParseFields?.wxPagePathFields?.firstOrNull(), "")
        params["wx_page_path"] = wxPagePath

        // wx_extra_data holds the nested object as JSON text, or "" when the key is absent or not
        // an object; the key is always written.
        val wxData = jsonObject.optJSONObject(mobParseFields?.wxExtraDataFields?.firstOrNull())
        if (wxData != null) {
            wxExtraData = wxData.toString()
        }
        params["wx_extra_data"] = wxExtraData

        wxSupport = jsonObject.optInt(mobParseFields?.wxSupportFields?.firstOrNull(), 0)
        if (wxSupport == 1) {
            params["link_action_type"] = "WX_MINI_PROGRAM"
        } else if (MobPackageHelper.checkDeepLinkAvailable(deepLink)) {
            params["link_action_type"] = "DEEPLINK"
        } else if (MobPackageHelper.checkApplicationMetaData(downloadAppPackage)) {
            params["link_action_type"] = "DEEPLINK"
        } else if (downloadLink.isNotEmpty()) {
            params["link_action_type"] = "DOWNLOAD"
        } else if (linkUrl.isNotEmpty()) {
            params["link_action_type"] = "H5"
        } else {
            params["link_action_type"] = "UNKNOWN"
        }

        if (params["link_action_type"] == "UNKNOWN") {
            if (MobMediaConstants.mobAssistOption?.reportUnknownStatus == 1) {
                runCatching {
                    // The raw JSON is stored unchanged here, unlike the first handler, which
                    // strips "monitors".
                    params["data_src"] = jsonObject.toString()
                }
            }
        }
    }

    /**
     * 处理 穿山甲 解析广告的字段数据
     *
     * @param instanceObject
     * @param mobParseFields
     * @param params
     */
    fun handleAnalysisMediaFieldCSJ(
        instanceObject: Any,
        params: ConcurrentHashMap<String, Any>,
        mobParseFields: MobParseFields?
    ) {
        // SDK不支持的广告类型，返回UNKNOWN
        var adid = ""
        var creativeTitle = ""
        var creativeDescription = ""
        var creativeImages = arrayListOf<String?>()
        var creativeVideo = ""
        var linkUrl = ""
        var storeLink = ""
        var downloadAppName = ""
        var downloadAppPackage = ""
        var deepLink = ""
        var downloadLink = ""

        // The whole field-name list is handed to the helper, not just its first name. The value it
        // returns must be a String or null for this cast to succeed, and null becomes "".
        adid = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.idFields
        ) as String? ?: ""
        params["ad_id"] = adid

        creativeTitle = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.titleFields
        ) as String? ?: ""
        params["creative_titles"] = arrayListOf(creativeTitle)

        creativeDescription = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.descriptorFields
        ) as String? ?: ""
        params["creative_descriptions"] = arrayListOf(creativeDescription)

        //创意集合，需要获取cover和image下面的imageUrl
        var coverTemp = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.coverFields
        ) as String?
        if (!coverTemp.isNullOrEmpty()) {
            // Unlike the JSON handlers, an empty cover is skipped, so creative_images holds only
            // non-empty URLs and may end up empty.
            creativeImages.add(coverTemp)
        }

        var imageList = mobParseFields?.imageFields
        // imageFields must hold exactly two names. The first locates a list on the instance, and
        // the second is read from each element of that list. A list of three items where one item
        // has an empty URL adds two images.
        if (imageList != null && imageList.size == 2) {
            var imagesTemp = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
                instanceObject, arrayListOf(
                    imageList[0]
                )
            )
            // A result that is not a List is ignored, and no images beyond the cover are added.
            if (imagesTemp is List<*>) {
                imagesTemp.forEach { item ->
                    var loadImageUrl = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
                        item,
                        arrayListOf(imageList[1])
                    ) as String?
                    if (!loadImageUrl.isNullOrEmpty()) {
                        creativeImages.add(loadImageUrl)
                    }
                }
            }
        }
        params["creative_images"] = creativeImages

        creativeVideo = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.videoFields
        ) as String? ?: ""
        params["creative_videos"] = arrayListOf(creativeVideo)

        linkUrl = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.linkUrlFields
        ) as String? ?: ""
        params["link_url"] = linkUrl

        storeLink = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.storeLinkFields
        ) as String? ?: ""
        params["store_link"] = storeLink

        deepLink = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.deepLinkFields
        ) as String? ?: ""
        params["deep_link"] = deepLink

        downloadLink = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.downloadUrlFields
        ) as String? ?: ""
        params["download_link"] = downloadLink

        downloadAppName = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.appNameFields
        ) as String? ?: ""
        params["download_app_name"] = downloadAppName

        downloadAppPackage =
            MobMediaAnalysisHelper.loadObjectWithFieldNameList(
                instanceObject, mobParseFields?.appPackageFields
            ) as String? ?: ""
        params["download_app_package"] = downloadAppPackage

        // pro_type 为 2 时表示直播
        val extraParams = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
            instanceObject, mobParseFields?.extraParamsFields
        ) as HashMap<*, *>?
        val proType = extraParams?.get("pro_type") as Int? ?: 0

        // The priority is deep link, package metadata, download link, store link, link URL, then
        // LIVE when pro_type is 2, and UNKNOWN last. So LIVE is chosen only when every link field
        // is empty. For example, all links "" with pro_type 2 gives LIVE.
        if (MobPackageHelper.checkDeepLinkAvailable(deepLink)) {
            params["link_action_type"] = "DEEPLINK"
        } else if (MobPackageHelper.checkApplicationMetaData(downloadAppPackage)) {
            params["link_action_type"] = "DEEPLINK"
        } else if (!downloadLink.isNullOrEmpty()) {
            params["link_action_type"] = "DOWNLOAD"
        } else if (!storeLink.isNullOrEmpty()) {
            params["link_action_type"] = "DOWNLOAD"
        } else if (!linkUrl.isNullOrEmpty()) {
            params["link_action_type"] = "H5"
        } else if (proType == 2) {
            params["link_action_type"] = "LIVE"
        } else {
            params["link_action_type"] = "UNKNOWN"
        }

        if (params["link_action_type"] == "UNKNOWN") {
            if (MobMediaConstants.mobAssistOption?.reportUnknownStatus == 1) {
                runCatching {
                    // data_src is filled from the jsonDataFields value only when that value is a
                    // String. A failed lookup is discarded by runCatching and leaves data_src
                    // unset.
                    MobMediaAnalysisHelper.loadObjectWithFieldNameList(
                        instanceObject, mobParseFields?.jsonDataFields
                    )?.let {
                        if (it is String) {
                            params["data_src"] = it
                        }
                    }
                }
            }
        }
    }
}
