/*
 * Builds a debug-only toast describing an ad's show or click, so the ad platform, slot ID and
 * price can be checked on the device. When MobMediaConstants.debugMode is off it returns at once
 * and builds nothing.
 */
package com.youth.mob.basic.media

import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.helper.common.MobCommonHelper

internal object MobMediaWrapperHelper {

    // 调试模式下提示广告的展示/点击信息
    fun showMediaInfo(type: String, state: String, mobSlotConfig: MobSlotConfig, mediaRequestInfo: MediaRequestInfo?) {
        if (!MobMediaConstants.debugMode) return
        // Any state other than "show" is worded as a click. For example, type "信息流" with state
        // "click" gives the heading "信息流广告点击".
        val message = StringBuilder("${type}广告${if (state == "show") "展示" else "点击"}\n")
        // The physical position and policy lines appear only when request info exists; a null
        // mediaRequestInfo leaves the slot lines alone.
        mediaRequestInfo?.let {
            message.append("物理广告位ID: ${it.mediaPositionInfo.positionId}\n策略ID: ${it.mediaPositionInfo.policyId}\n")
        }
        message.append("广告联盟名称: ${mobSlotConfig.slotPlatform}\n联盟广告位ID: ${mobSlotConfig.slotId}\n广告位价格: ${mobSlotConfig.slotPrice}")
        MobCommonHelper.showPromptToast(message.toString())
    }
}
