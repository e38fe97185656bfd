package com.youth.mob.basic.manager.statistic.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MobAssistOption(

    @SerializedName("score_ratio")
    var scoreRatio: Int = 0, // 积分兑换比例

    @SerializedName("score_type")
    var scoreType: String = "青豆", // 积分兑换单位

    @SerializedName("assist_status")
    var assistStatus: Int = 0, // 刷分接口开关状态 - 0 代表关闭，1 代表开启

    @SerializedName("report_unknown_status")
    var reportUnknownStatus: Int = 0, // 0 默认为不上报，1 为上报

    @SerializedName("parse_rule_link")
    var parseRuleLink: String = ""

) : Serializable {

    // 校验参数是否正常
    fun checkParamsValidity(): Boolean {
        return scoreRatio > 0 && scoreType.isNotEmpty()
    }

    override fun toString(): String {
        return "MobAssistOption(scoreRatio=$scoreRatio, scoreType='$scoreType', assistStatus=$assistStatus, reportUnknownStatus=$reportUnknownStatus, parseRuleLink='$parseRuleLink')"
    }
}
