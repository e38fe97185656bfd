package cn.callerio.news.mob.helper

import android.app.Activity
import android.view.View
import cn.callerio.news.databinding.MobHomeBottomListFlowBinding

/** Ad scenes of the home screen. No ad platform is joined yet, so the bottom list-flow stays hidden. */
object ModuleMediaSceneHelper {
    var isHomeActivityStart = false
        private set

    @JvmStatic
    fun checkShowHomeBottomListFlow(activity: Activity, binding: MobHomeBottomListFlowBinding) {
        binding.root.visibility = if (binding.bottomListFlowContainer.childCount > 0) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setHomeActivityStart(start: Boolean) {
        isHomeActivityStart = start
    }

    /** Human verification is asked for by the ad platforms; none is joined. */
    @JvmStatic
    fun humanVerifyCheck(activity: Activity) {
    }
}
