/*
 * Builds the 我的 screen as a scrolling column: a top row for the user, then each section's title
 * and entry names from the TaskCenterConstant JSON array. The top row is refilled from the login
 * state on each onVisible.
 */
package cn.callerio.news.ui.usercenter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import cn.callerio.news.MyApp
import cn.callerio.news.ui.homearticle.HomeBaseFragment
import cn.callerio.news.ui.taskcenter.helper.TaskCenterConstant
import org.json.JSONArray

/** 我的: the user-center sections and entries. */
class UserCenterFragment : HomeBaseFragment() {
    private var userName: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Unlike a plain addView, this returns the new row, so the first one can be kept in
        // userName.
        fun row(text: String) = TextView(list.context).apply { this.text = text; setPadding(24, 12, 24, 12); list.addView(this) }
        userName = row("")
        val sections = JSONArray(TaskCenterConstant.USER_CENTER_DATA)
        for (i in 0 until sections.length()) {
            val section = sections.getJSONObject(i)
            // A section with an empty title adds no header row, and one without item_data adds no
            // entries.
            if (section.optString("item_title").isNotEmpty()) row(section.optString("item_title"))
            val entries = section.optJSONArray("item_data") ?: continue
            for (j in 0 until entries.length()) row(entries.getJSONObject(j).optString("name"))
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    override fun onVisible() {
        userName?.text = if (MyApp.isLogin()) "ID ${MyApp.getUser().uid}" else "未登录"
    }

    override fun getFragmentName() = "我的"

    companion object {
        @JvmStatic
        fun newInstance() = UserCenterFragment()
    }
}
