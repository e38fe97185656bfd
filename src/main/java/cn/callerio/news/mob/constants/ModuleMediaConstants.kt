package cn.callerio.news.mob.constants

import android.app.Activity
import java.lang.ref.WeakReference

/** Ad module constants. */
object ModuleMediaConstants {
    /** The activity ads are preloaded with (the ad module is joined later). */
    var preloadActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun forceInsertPreloadActivity(activity: Activity) {
        preloadActivity = WeakReference(activity)
    }
}
