package com.component.common.utils

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object YouthStatusBarUtils {
    /** Status bar colour (a colour resource) and icon style; [darkIcons] for light backgrounds. */
    @JvmStatic
    fun setStatusBar(activity: Activity, colorRes: Int, darkIcons: Boolean, fitSystem: Boolean) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        var flags = window.decorView.systemUiVisibility
        if (Build.VERSION.SDK_INT >= 23) {
            flags = if (darkIcons) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags
    }

    @JvmStatic
    fun setStatusBar(fragment: Fragment, colorRes: Int, darkIcons: Boolean, fitSystem: Boolean) {
        fragment.activity?.let { setStatusBar(it, colorRes, darkIcons, fitSystem) }
    }
}
