package cn.callerio.news.ui.guesssong

import cn.callerio.news.ui.homearticle.SimpleTabFragment

/**
 * Holds the guess-song tab's place until GuessSongFragment.kt (on tools/excluded-sources.txt)
 * compiles; delete this file when it comes off that list.
 */
class GuessSongFragment : SimpleTabFragment("猜歌") {
    override fun isHomeFragment() = true
}
