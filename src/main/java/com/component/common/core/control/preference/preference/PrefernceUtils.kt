/*
 * Stores booleans in the app's private "preference" file under "key_" plus the int key; a key
 * never set reads false.
 */
package com.component.common.core.control.preference.preference

import android.content.Context
import cn.callerio.news.MyApp

/** Preferences addressed by int keys. */
object PrefernceUtils {
    /** 用户协议已同意 */
    const val USER_AGREEMENT = 0

    private val sp get() = MyApp.getAppContext().getSharedPreferences("preference", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background without reporting failure.
     */
    @JvmStatic fun setBoolean(key: Int, value: Boolean) = sp.edit().putBoolean("key_$key", value).apply()
    @JvmStatic fun getBoolean(key: Int): Boolean = sp.getBoolean("key_$key", false)
}
