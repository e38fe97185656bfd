package cn.callerio.news.service.nav

/** Bottom-navigation state shared by the pages. */
object NavHelper {
    val visited = LinkedHashSet<String>()

    @JvmStatic
    fun destroy() {
        visited.clear()
    }
}
