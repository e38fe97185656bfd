package cn.callerio.news.ui.shortvideo2

import cn.callerio.news.ui.homearticle.SimpleTabFragment

class ShortVideoFragment : SimpleTabFragment("小视频") {
    /** Full screen is left on back; the plain tab has none. */
    fun tryBackPressed(): Boolean = false
}
