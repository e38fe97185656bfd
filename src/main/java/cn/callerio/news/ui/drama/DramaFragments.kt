/*
 * Three title-only drama tabs built on SimpleTabFragment; each reports its title as its reward
 * scene.
 */
package cn.callerio.news.ui.drama

import android.os.Bundle
import cn.callerio.news.ui.homearticle.SimpleTabFragment

/** 短剧 tab. */
class DramaHomeTabFragment : SimpleTabFragment("短剧") {
    companion object {
        @JvmStatic
        fun newInstance(showBack: Boolean) = DramaHomeTabFragment().apply {
            // The flag travels in the arguments under showBack, so it survives fragment
            // re-creation.
            arguments = Bundle().apply { putBoolean("showBack", showBack) }
        }
    }
}

class DramaHomeFragment : SimpleTabFragment("短剧")

class DramaRecommendFragment : SimpleTabFragment("短剧推荐")
