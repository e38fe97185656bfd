/*
 * Maps the SDK's int interaction type onto MobAnalysisInteraction for reward-video, full-screen
 * video and feed ads. The first two build new params objects, while the feed case rewrites the
 * caller's object.
 */
package com.youth.media.chuanShanJia.analysis

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.youth.mob.basic.bean.analysis.MobAnalysisInteraction
import com.youth.mob.basic.bean.analysis.MobAnalysisParams

/**
 * 穿山甲广告解析（无解析配置时使用）：只读取广告对象公开的交互类型
 */
object CSJAnalysisManager {

    fun analysisRewardVideoParams(rewardVideoAd: TTRewardVideoAd): MobAnalysisParams? =
        MobAnalysisParams().apply { interactionType = loadInteraction(rewardVideoAd.interactionType) }

    fun analysisInterstitialParams(fullScreenVideoAd: TTFullScreenVideoAd): MobAnalysisParams? =
        MobAnalysisParams().apply { interactionType = loadInteraction(fullScreenVideoAd.interactionType) }

    fun analysisListFlow(feedAd: TTFeedAd, mobAnalysisParams: MobAnalysisParams?) {
        // Changes the caller's object in place; with null params nothing is changed.
        mobAnalysisParams?.interactionType = loadInteraction(feedAd.interactionType)
    }

    // 穿山甲交互类型：2 浏览器，3 落地页，4 下载，5 拨打电话
    private fun loadInteraction(interactionType: Int): MobAnalysisInteraction = when (interactionType) {
        // Browser and landing-page ads both count as browsing; any code outside 2 to 5 gives
        // unknown.
        2, 3 -> MobAnalysisInteraction.ACTION_BROWSE
        4 -> MobAnalysisInteraction.ACTION_DOWNLOAD
        5 -> MobAnalysisInteraction.ACTION_CALL_PHONE
        else -> MobAnalysisInteraction.ACTION_UNKNOWN
    }
}
