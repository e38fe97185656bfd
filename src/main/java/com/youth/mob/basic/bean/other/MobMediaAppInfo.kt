package com.youth.mob.basic.bean.other

/**
 * 广告推广下载的应用信息
 */
data class MobMediaAppInfo(
    val packageName: String,
    val appName: String,
    val appIcon: String?,
    val versionName: String?,
    val developerName: String?,
    val downloadLink: String?,
    val insertTime: Long
)
