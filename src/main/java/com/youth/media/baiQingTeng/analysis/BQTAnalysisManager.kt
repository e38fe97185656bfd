/*
 * Fallback parsing for one ad network's reward-video, interstitial and feed ads.
 */
package com.youth.media.baiQingTeng.analysis

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.youth.mob.basic.bean.analysis.MobAnalysisInteraction
import com.youth.mob.basic.bean.analysis.MobAnalysisParams

/**
 * 百青藤广告解析（无解析配置时使用）：百青藤广告对象不公开素材信息，交互类型记为未知
 */
object BQTAnalysisManager {

    /**
     * The ad is not read. Each call returns a new params object with only the interaction type
     * set, and it is never null despite the nullable type.
     */
    fun analysisRewardVideoParams(rewardVideoAd: RewardVideoAd): MobAnalysisParams? =
        MobAnalysisParams().apply { interactionType = MobAnalysisInteraction.ACTION_UNKNOWN }

    fun analysisInterstitialParams(interstitialAd: ExpressInterstitialAd): MobAnalysisParams? =
        MobAnalysisParams().apply { interactionType = MobAnalysisInteraction.ACTION_UNKNOWN }

    // 信息流沿用调用方的解析结果，不作修改
    fun analysisListFlowParams(nativeResponse: NativeResponse, mobAnalysisParams: MobAnalysisParams?) {
    }
}
