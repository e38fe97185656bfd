/*
 * Collects the parsed fields of one ad material. It checks whether install tracking and conversion
 * handling have the fields they need, and it converts the app fields into MobMediaAppInfo. The
 * interaction type decides which landing field the conversion check requires.
 */
package com.youth.mob.basic.bean.analysis

import com.youth.mob.basic.bean.other.MobMediaAppInfo

enum class MobAnalysisInteraction {
    ACTION_DOWNLOAD, ACTION_BROWSE, ACTION_DEEP_LINK, ACTION_CALL_PHONE, ACTION_UNKNOWN
}

/**
 * 广告素材解析结果
 */
class MobAnalysisParams {
    var interactionType: MobAnalysisInteraction? = null
    var adId: String? = null
    var title: String? = null
    var description: String? = null
    var linkUrl: String? = null
    var appIcon: String? = null
    var deepLink: String? = null
    var images: ArrayList<String>? = null
    var videos: ArrayList<String>? = null
    var appName: String? = null
    var appVersionName: String? = null
    var appDeveloperName: String? = null
    var appPackageName: String? = null
    var appInstalled: Boolean = false
    var storeLink: String? = null
    var fallbackUrl: String? = null
    var appPrivacyLink: String? = null
    var appPermissionLink: String? = null
    var downloadLink: String? = null

    // 下载类广告记录安装信息需要包名与应用名
    fun checkInstallParams(): Boolean {
        return !appPackageName.isNullOrEmpty() && !appName.isNullOrEmpty()
    }

    // 推广转化需要与交互类型相符的落地信息
    fun checkCvrParamsValidity(): Boolean {
        // Each interaction type needs its own field: download needs a package name, browse a link
        // URL and deep link a deep link; call-phone, unknown and null fail.
        return when (interactionType) {
            MobAnalysisInteraction.ACTION_DOWNLOAD -> !appPackageName.isNullOrEmpty()
            MobAnalysisInteraction.ACTION_BROWSE -> !linkUrl.isNullOrEmpty()
            MobAnalysisInteraction.ACTION_DEEP_LINK -> !deepLink.isNullOrEmpty()
            else -> false
        }
    }

    fun transformMediaAppInfo(): MobMediaAppInfo {
        // Null package and app names become empty strings, downloadLink is preferred over
        // storeLink, and insertTime is the wall-clock milliseconds at conversion.
        return MobMediaAppInfo(
            appPackageName ?: "", appName ?: "", appIcon, appVersionName, appDeveloperName,
            downloadLink ?: storeLink, System.currentTimeMillis()
        )
    }
}
