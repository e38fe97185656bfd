/*
 * Builds a plain result dialog in code and shows it, then for a right answer requests the reward
 * and writes the returned score into the line left empty for it.
 */
package cn.callerio.news.ui.guesssong.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.callerio.news.network.RxSchedulers
import cn.callerio.news.network.api.ApiService
import cn.callerio.news.network.model.youthSubscribe

/** 猜歌结果: a right answer claims the answer's reward ([rewardAction]) and shows the coins; closing runs onClose. */
object GuessSongResultDialog {
    @JvmStatic
    fun showDialog(activity: Activity, right: Boolean, rewardAction: String, onClose: Runnable): Dialog {
        val dialog = Dialog(activity)
        val reward = TextView(activity)
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        content.addView(TextView(activity).apply { text = if (right) "恭喜您答对了" else "很遗憾，您答错了" })
        content.addView(reward)
        content.addView(Button(activity).apply { text = "下一首"; setOnClickListener { dialog.dismiss() } })
        dialog.setContentView(content)
        // Runs onClose on every dismissal, whether by the button, by back or by a caller
        // dismissing the returned dialog.
        dialog.setOnDismissListener { onClose.run() }
        dialog.show()
        if (right && rewardAction.isNotEmpty()) {
            ApiService.instance.toGetReward2(rewardAction).compose(RxSchedulers.io_main())
                .youthSubscribe(success = { reward.text = "+${it.items?.score ?: 0}金币" })
        }
        return dialog
    }
}
