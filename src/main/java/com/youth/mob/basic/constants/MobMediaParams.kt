/*
 * Hands a splash or list-flow wrapper to the activity that shows it. There is one slot per kind,
 * set before the activity starts and cleared when taken.
 */
package com.youth.mob.basic.constants

import com.youth.mob.basic.media.listFlow.ListFlowMediaWrapper
import com.youth.mob.basic.media.view.splash.SplashMediaWrapper

/**
 * 向广告展示页面传递的广告对象，页面取出后即清空
 */
object MobMediaParams {

    private var splashMediaWrapper: SplashMediaWrapper? = null

    private var listFlowMediaWrapper: ListFlowMediaWrapper? = null

    fun setSplashMediaWrapper(wrapper: SplashMediaWrapper) {
        splashMediaWrapper = wrapper
    }

    /**
     * Returns the held wrapper and empties the slot, so a second take returns null.
     */
    fun takeSplashMediaWrapper(): SplashMediaWrapper? = splashMediaWrapper.also { splashMediaWrapper = null }

    fun setListFlowMediaWrapper(wrapper: ListFlowMediaWrapper) {
        listFlowMediaWrapper = wrapper
    }

    fun takeListFlowMediaWrapper(): ListFlowMediaWrapper? = listFlowMediaWrapper.also { listFlowMediaWrapper = null }
}
