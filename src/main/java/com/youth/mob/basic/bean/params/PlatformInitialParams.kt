/*
 * Holds the host's initialization options, including an optional callback passed in by the host
 * and a separate mutable inner callback that can be assigned after construction.
 */
package com.youth.mob.basic.bean.params

/**
 * 宿主初始化聚合广告SDK时传入的参数
 */
class PlatformInitialParams(
    val allowUseDevicePrivacyParams: Boolean = true,
    val limitPersonalizedRecommendation: Boolean = false,
    val weChartId: String? = null,
    // 宿主的平台初始化回调: (平台名称, 是否成功)
    val platformInitialCallback: ((String, Boolean) -> Unit)? = null
) {
    var innerPlatformInitialCallback: ((String, Boolean) -> Unit)? = null
}
