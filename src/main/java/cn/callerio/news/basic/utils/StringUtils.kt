package cn.callerio.news.basic.utils

import android.text.Html
import com.google.gson.Gson

object StringUtils {
    /** Server text with simple HTML (colours, line breaks); null gives "". */
    @JvmStatic
    fun fromHtmlSafe(html: String?): CharSequence = if (html.isNullOrEmpty()) "" else Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
}

/** JSON of the value ("null" for null). */
fun Any?.toJson(): String = Gson().toJson(this)
