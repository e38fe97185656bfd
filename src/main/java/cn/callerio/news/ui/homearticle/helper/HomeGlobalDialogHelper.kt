package cn.callerio.news.ui.homearticle.helper

import android.app.Activity

/** Global dialogs that wait for a page; the pages seen are kept so each dialog shows once per page. */
object HomeGlobalDialogHelper {
    val pagesSeen = LinkedHashSet<String>()

    @JvmStatic
    fun tryShowDialog(activity: Activity, pageName: String) {
        pagesSeen.add(pageName)
    }
}
