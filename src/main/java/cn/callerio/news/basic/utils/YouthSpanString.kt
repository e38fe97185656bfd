package cn.callerio.news.basic.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Text built piece by piece; a piece appended with a style block gets the spans the block sets. */
class YouthSpanString : SpannableStringBuilder() {

    fun append(text: CharSequence, style: Style.() -> Unit): YouthSpanString {
        val start = length
        append(text)
        Style(this, start, length).style()
        return this
    }

    class Style(private val builder: SpannableStringBuilder, private val start: Int, private val end: Int) {
        fun textColor(color: Int) {
            builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
