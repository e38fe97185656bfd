package cn.callerio.news.ui.home.bqtcpu

import cn.callerio.news.ui.homearticle.SimpleTabFragment
import cn.callerio.news.ui.reward.impl.RewardScene

/** Clean version's video tab (content H5). */
class CpuH5Fragment : SimpleTabFragment("视频") {
    override fun currentRewardScene(): RewardScene? = null
}
