/*
 * Builds the task screen as a scrolling column of text rows parsed from the TaskCenterConstant
 * JSON strings. First come the sign-in total and one row per sign day, then the tasks of three
 * groups in fixed order. It also names the fragment and reports a reward scene named after the
 * tab.
 */
package cn.callerio.news.ui.taskcenter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import cn.callerio.news.ui.homearticle.HomeBaseFragment
import cn.callerio.news.ui.reward.impl.RewardScene
import cn.callerio.news.ui.taskcenter.helper.TaskCenterConstant
import org.json.JSONArray
import org.json.JSONObject

/** 任务中心 (old): sign days and task lists, from the built-in payloads. */
class TaskCenterFragment : HomeBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Each call appends one padded TextView to the column, so rows appear in call order.
        fun row(text: String) = list.addView(TextView(list.context).apply { this.text = text; setPadding(24, 12, 24, 12) })
        val sign = JSONObject(TaskCenterConstant.TASK_CENTER_SIGN_DATA)
        row("已签到 ${sign.optInt("total_sign_days")} 天")
        val days = sign.optJSONArray("sign") ?: JSONArray()
        for (i in 0 until days.length()) {
            val day = days.getJSONObject(i)
            // Uses the first entry of a day's score array, and a day without one shows +0; for
            // example {"day":2} gives "第2天 +0".
            row("第${day.optInt("day")}天 +${day.optJSONArray("score")?.optInt(0) ?: 0}")
        }
        val tasks = JSONObject(TaskCenterConstant.TASK_CENTER_DATA)
        for (group in arrayOf("new_user_seven_task", "daily", "advance")) {
            // A group missing from the payload is skipped instead of failing, and optString fills
            // absent task fields with empty text.
            val items = tasks.optJSONArray(group) ?: continue
            for (i in 0 until items.length()) {
                val task = items.getJSONObject(i)
                row("${task.optString("title")}  ${task.optString("score")}  ${task.optString("but")}")
            }
        }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    override fun getFragmentName() = "任务"

    override fun currentRewardScene(): RewardScene = RewardScene.Scene("任务")

    companion object {
        @JvmStatic
        fun newInstance() = TaskCenterFragment()
    }
}
