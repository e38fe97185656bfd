package cn.callerio.news.mob.module.promote.manager

import android.app.Activity
import cn.callerio.news.utils.SP2Util
import cn.callerio.news.utils.ToastUtils

/** Invitation reward: one that arrived while the app was killed is announced on the next resume. */
object PromoteCvrManager {
    @JvmStatic
    fun checkPromotionRewardWhenAppKill(activity: Activity) {
        val reward = SP2Util.getString("promotion_reward_pending")
        if (reward.isNotEmpty()) {
            SP2Util.putString("promotion_reward_pending", "")
            ToastUtils.showToast(reward)
        }
    }
}
