/*
 * Reads and writes strings, ints and longs in the private "sp2" preferences file. Writes use
 * apply, and a missing key reads as an empty string, 0 or 0L.
 */
package cn.callerio.news.utils

import android.content.Context
import cn.callerio.news.MyApp

/** App-wide key/value store (SharedPreferences "sp2"). */
object SP2Util {
    private val sp get() = MyApp.getAppContext().getSharedPreferences("sp2", Context.MODE_PRIVATE)

    @JvmStatic fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()
    /**
     * A null string stored by putString also reads back as empty.
     */
    @JvmStatic fun getString(key: String): String = sp.getString(key, "") ?: ""
    @JvmStatic fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    @JvmStatic fun getInt(key: String): Int = sp.getInt(key, 0)
    @JvmStatic fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    @JvmStatic fun getLong(key: String): Long = sp.getLong(key, 0L)
}
