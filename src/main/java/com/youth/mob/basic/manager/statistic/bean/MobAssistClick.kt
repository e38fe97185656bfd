package com.youth.mob.basic.manager.statistic.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MobAssistClick(
    @SerializedName("req_id")
    var requestId: String = "", // 请求id

    @SerializedName("click_t")
    var clickTime: Int = 3000,

    @SerializedName("click_x")
    var clickX: Float = 0f,

    @SerializedName("click_y")
    var clickY: Float = 0f,


    @SerializedName("click_p")
    var clickP: String = ""

) : Serializable {

    fun checkParamsValidity(): Boolean {
        return clickX > 0f && clickY > 0f && clickTime > 0 && clickP.isNotEmpty()
    }

    override fun toString(): String {
        return "MobAssistClick(requestId='$requestId', clickTime=$clickTime, clickX=$clickX, clickY=$clickY, clickP='$clickP')"
    }
}
