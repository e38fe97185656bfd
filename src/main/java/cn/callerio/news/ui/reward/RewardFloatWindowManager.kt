package cn.callerio.news.ui.reward

import android.app.Activity
import cn.callerio.news.MyApp
import cn.callerio.news.ui.reward.impl.RewardScene
import cn.callerio.news.utils.SP2Util
import cn.callerio.news.utils.ToastUtils

/** The floating reward icon: shown for a signed-in user on pages with a reward scene. */
object RewardFloatWindowManager {
    var visibleScene: RewardScene? = null
        private set

    @JvmStatic
    fun checkRewardVisibleStatus(activity: Activity, scene: RewardScene?) {
        visibleScene = if (MyApp.isLogin()) scene else null
    }

    /** Announces a reward upgrade that is waiting, once. */
    @JvmStatic
    fun tryShowRewardUpgradeTips() {
        val tips = SP2Util.getString("reward_upgrade_tips")
        if (tips.isNotEmpty()) {
            SP2Util.putString("reward_upgrade_tips", "")
            ToastUtils.showToast(tips)
        }
    }
}
