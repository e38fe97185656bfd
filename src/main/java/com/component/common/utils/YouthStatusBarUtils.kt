package com.component.common.utils

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object YouthStatusBarUtils {
    /** Status bar colour (a colour resource) and icon style: [lightIcons] true for light icons (dark backgrounds), false for dark ones. */
    @JvmStatic
    fun setStatusBar(activity: Activity, colorRes: Int, lightIcons: Boolean, fitSystem: Boolean) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        var flags = window.decorView.systemUiVisibility
        if (Build.VERSION.SDK_INT >= 23) {
            flags = if (lightIcons) flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() else flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    @JvmStatic
    fun setStatusBar(fragment: Fragment, colorRes: Int, lightIcons: Boolean, fitSystem: Boolean) {
        fragment.activity?.let { setStatusBar(it, colorRes, lightIcons, fitSystem) }
    }
}
