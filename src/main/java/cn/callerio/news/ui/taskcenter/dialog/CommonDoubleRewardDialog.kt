package cn.callerio.news.ui.taskcenter.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.callerio.news.model.RewardBean
import cn.callerio.news.model.YouthMediaConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** What the reward pop-up reports: its name and title, and its button's name and text. */
class CommonDoubleRewardReport(
    val popupName: String, val popupTitle: String, val from: String?, val extra: String?,
    val buttonName: String, val buttonText: String?
)

/** 公共奖励弹窗: the coins a claim gave; shown and button taps are tracked by the report's names. */
object CommonDoubleRewardDialog {
    /** [doubleMediaConfig]: video to double the reward; without one (as everywhere here) no doubling is offered. */
    @JvmStatic
    fun showDialog(activity: Activity?, report: CommonDoubleRewardReport, reward: RewardBean, doubleMediaConfig: YouthMediaConfig?): Dialog? {
        if (activity == null || activity.isFinishing) return null
        val dialog = Dialog(activity)
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        content.addView(TextView(activity).apply { text = "恭喜获得${reward.score}金币" })
        content.addView(Button(activity).apply {
            text = report.buttonText ?: "开心收下"
            setOnClickListener {
                track("popup_click", report, report.buttonName)
                dialog.dismiss()
            }
        })
        dialog.setContentView(content)
        dialog.show()
        track("popup_show", report, null)
        return dialog
    }

    private fun track(event: String, report: CommonDoubleRewardReport, button: String?) {
        SensorsDataAPI.sharedInstance().track(event, JSONObject().put("popup_name", report.popupName)
            .put("popup_title", report.popupTitle).putOpt("button_name", button))
    }
}
