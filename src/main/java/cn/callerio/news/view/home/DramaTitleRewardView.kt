package cn.callerio.news.view.home

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The drama reward text in the home title. */
class DramaTitleRewardView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
