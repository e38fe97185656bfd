/*
 * An article tab titled 首页 that never consumes the back press.
 */
package cn.callerio.news.ui.homearticle.fragment

import cn.callerio.news.ui.homearticle.SimpleTabFragment

/** Article feed. */
class HomeFragment : SimpleTabFragment("首页") {
    fun tryBackPressed(): Boolean = false
}
