/*
 * A video tab that reports a HomeShortVideo reward scene instead of the generic one.
 */
package cn.callerio.news.ui.homevideo

import cn.callerio.news.ui.homearticle.SimpleTabFragment
import cn.callerio.news.ui.reward.impl.RewardScene

class HomeVideoFragment : SimpleTabFragment("视频") {
    override fun currentRewardScene(): RewardScene = RewardScene.HomeShortVideo("视频")
}
