/*
 * Holds one ad slot's configuration together with a per-request log. slotPrice is mutable because
 * bidding overwrites it, and the @Transient log is skipped by Gson. MobSlotLog records request and
 * response times on the elapsed-realtime clock.
 */
package com.youth.mob.basic.bean

import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * 联盟广告位（代码位）配置
 */
class MobSlotConfig(
    @SerializedName("slot_id")
    val slotId: String = "",

    @SerializedName("slot_type")
    val slotType: String = "",

    @SerializedName("slot_price")
    var slotPrice: Int = 0,

    @SerializedName("slot_app_id")
    val slotAppId: String = "",

    @SerializedName("slot_platform")
    val slotPlatform: String = "",

    @SerializedName("slot_show_type")
    val slotShowType: String = ""
) {

    // 每次请求的日志，由请求方创建
    @Transient
    var mobSlotLog: MobSlotLog? = null

    /**
     * Joins platform and slot id with an underscore, e.g. platform YLH and slot 123 give YLH_123.
     */
    val key: String
        get() = "${slotPlatform}_${slotId}"
}

/**
 * 代码位单次请求日志：请求ID、请求时间、响应时间与结果
 */
class MobSlotLog {

    /**
     * A random UUID is drawn once for each log object.
     */
    val requestId: String = UUID.randomUUID().toString()

    var requestTime: Long = 0L

    var responseTime: Long = 0L

    /**
     * null until a response is recorded, then true for success or false for failure.
     */
    var slotState: Boolean? = null

    fun insertSlotRequestTime() {
        requestTime = SystemClock.elapsedRealtime()
    }

    fun insertSlotResponseResult(slotState: Boolean) {
        // Overwrites any earlier result, so the last recorded outcome wins.
        this.slotState = slotState
        responseTime = SystemClock.elapsedRealtime()
    }

    /**
     * -1 when no request time was stamped or the response comes before it; e.g. request 5000 and
     * response 5300 give 300 ms.
     */
    fun loadRequestDuration(): Long = if (requestTime > 0 && responseTime >= requestTime) responseTime - requestTime else -1L
}
