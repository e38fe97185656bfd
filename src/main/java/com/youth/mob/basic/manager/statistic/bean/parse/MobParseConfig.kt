/*
 * Holds the Gson-read parse parameter sets for the aggregate reward-video path and four
 * per-network variants, and checkParamsValidity decides whether enough sets arrived to use.
 */
package com.youth.mob.basic.manager.statistic.bean.parse

import com.google.gson.annotations.SerializedName

/**
 * MobParse 总配置参数
 *
 * @property parseRewardVideoGroMoreCSJ - CSJ
 * @property parseRewardVideoGroMoreBQT - BQT
 * @property parseRewardVideoGroMoreYLH - YLH
 * @property parseRewardVideoGroMoreKS - KS
 * @property parseRewardVideoGroMore GroMore - 聚合解析路径
 */
data class MobParseConfig(

    @SerializedName("parse_reward_video_gm") val parseRewardVideoGroMore: MobParseParams?=null,

    @SerializedName("parse_reward_video_gm_csj") val parseRewardVideoGroMoreCSJ: MobParseParams? = null,

    @SerializedName("parse_reward_video_gm_bqt") val parseRewardVideoGroMoreBQT: MobParseParams? = null,

    @SerializedName("parse_reward_video_gm_ylh") val parseRewardVideoGroMoreYLH: MobParseParams? = null,

    @SerializedName("parse_reward_video_gm_ks") val parseRewardVideoGroMoreKS: MobParseParams? = null,
){
    /**
     * The aggregate set is required; beyond it, either CSJ or BQT alone is enough, but YLH and KS
     * count only together.
     */
    fun checkParamsValidity(): Boolean{
        // For example, aggregate plus YLH gives false, and adding KS makes it true.
        return parseRewardVideoGroMore != null && ((parseRewardVideoGroMoreCSJ != null || parseRewardVideoGroMoreBQT != null) || (parseRewardVideoGroMoreYLH != null && parseRewardVideoGroMoreKS != null))
    }
}
