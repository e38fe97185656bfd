package com.youth.mob.basic.manager.statistic.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MobAssistMain(

    @SerializedName("list")
    val list: ArrayList<MobAssistTask> = arrayListOf()

) : Serializable {

    fun checkParamsValidity(): Boolean {
        return list.isNotEmpty()
    }
}
