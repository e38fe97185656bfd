/*
 * Base for list-flow ads. It holds once-only report flags and the show, click and close callbacks,
 * and forwards debug info to MobMediaWrapperHelper under the "信息流" label. Subclasses are expected
 * to check the report flag before invoking the matching listener.
 */
package com.youth.mob.basic.media.listFlow

import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.media.MobMediaWrapperHelper

/**
 * 信息流广告代理类
 */
abstract class ListFlowMediaWrapper : IListFlowMedia {

    var showState = false

    var clickState = false

    var mediaShowListener: (() -> Unit)? = null

    var mediaClickListener: (() -> Unit)? = null

    var mediaCloseListener: (() -> Unit)? = null

    /**
     * Returns the previous flag and then sets it. The first call sees false, returns true and
     * stores true; every later call returns false. A show is therefore reported once, until
     * something writes showState back.
     */
    fun checkShowReportState(): Boolean = !showState.also { showState = true }

    fun checkClickReportState(): Boolean = !clickState.also { clickState = true }

    fun invokeMediaShowListener() {
        mediaShowListener?.invoke()
    }

    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
    }

    fun invokeMediaCloseListener() {
        mediaCloseListener?.invoke()
    }

    fun checkShowMediaInfo(state: String, mobSlotConfig: MobSlotConfig, mediaRequestInfo: MediaRequestInfo?) {
        MobMediaWrapperHelper.showMediaInfo("信息流", state, mobSlotConfig, mediaRequestInfo)
    }

    /**
     * Dropping the lambdas stops later platform events from reaching the host.
     */
    override fun release() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
    }

    override fun destroy() {
        release()
    }
}
