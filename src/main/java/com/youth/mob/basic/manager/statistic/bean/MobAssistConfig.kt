package com.youth.mob.basic.manager.statistic.bean

import com.google.gson.annotations.SerializedName
import com.youth.mob.basic.helper.common.MobPackageHelper

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class MobAssistConfig(
    @SerializedName("req_id")
    val requestId: String = "", // 请求id

    @SerializedName("ad_id")
    val mediaId: String = "", // 广告id

    @SerializedName("assist_id")
    val assistId: String = "", // 数据id

    @SerializedName("assist_uniq_id")
    val assistUniqueId: String = "", // 自定义唯一id

    @SerializedName("assist_status")
    val assistStatus: Int = 0, // 数据开关 0：关闭，1：开启


    // CTR
    @SerializedName("ctr_status")
    val ctrStatus: Int = 0, // CTR 任务开关  0：关闭，1：开启

    @SerializedName("ctr_tips")
    val ctrTips: String = "", // CTR 任务 Toast 文案提示语

    @SerializedName("ctr_link")
    val ctrLink: String = "", // CTR 任务 点击链接

    @SerializedName("ctr_score_times")
    val ctrScoreTimes: Int = 10, // CTR 任务 得分次数 - 默认 10


    // CVR
    @SerializedName("cvr_status")
    val cvrStatus: Int = 0, // CVR 任务开关 0：关闭，1：开启

    @SerializedName("cvr_tips")
    val cvrTips: String = "", // CVR 任务 Toast 文案提示语

    @SerializedName("cvr_score_times")
    val cvrScoreTimes: Int = 10, // CVR 任务 得分次数 - 默认 10

    @SerializedName("cvr_duration")
    val cvrDuration: Int = 30, // CVR 任务 停留时长 - 默认 30秒

    @SerializedName("cvr_link")
    val cvrLink: String = "", // CVR 任务 落地页


) : Serializable {

    private var mediaParams: ConcurrentHashMap<String, Any>? = null

    fun checkParamsValidity(): Boolean {
        return assistId.isNotEmpty() && assistUniqueId.isNotEmpty() && assistStatus == 1
    }

    // CTR 同时开启以及参数不能为空
    fun checkAssistSwitchCTR(): Boolean {
        return assistStatus == 1 && ctrStatus == 1 && ctrScoreTimes > 0 && ctrLink.isNotEmpty()
    }

    // CVR 同时开启以及参数不能为空
    fun checkAssistSwitchCVR(): Boolean {
        return assistStatus == 1 && cvrStatus == 1 && cvrScoreTimes > 0 && cvrDuration > 0 && cvrLink.isNotEmpty()
    }

    // 接口数据赋值
    fun insertMediaParams(mediaParams: ConcurrentHashMap<String, Any>?) {
        this.mediaParams = mediaParams
    }

    /**
     * 针对CVR 类型（0 代表不允许，1 代表允许，-1 代表使用本地检测机制）
     */
    fun checkAssistCooperationCVR(): Int {
        return when {
            mediaParams?.get("link_action_type") == null -> -1

            mediaParams?.get("link_action_type") == "UNKNOWN" -> -1

            mediaParams?.get("link_action_type") == "DOWNLOAD" -> {

                val downloadPackage = mediaParams?.get("download_app_package") as String?

                if (downloadPackage.isNullOrEmpty()) {
                    -1
                } else {
                    // 未安装才允许记录数据
                    if (!MobPackageHelper.checkApplicationInstalled(downloadPackage)) 1 else 0
                }

            }

            else -> 0
        }

    }


    override fun toString(): String {
        return "MobAssistConfig(requestId='$requestId', mediaId='$mediaId', assistId='$assistId', assistStatus=$assistStatus, ctrStatus=$ctrStatus, ctrTips='$ctrTips', ctrScoreTimes=$ctrScoreTimes, cvrStatus=$cvrStatus, cvrTips='$cvrTips', cvrScoreTimes=$cvrScoreTimes, cvrDuration=$cvrDuration, mediaParams=$mediaParams)"
    }
}
