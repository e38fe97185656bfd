/*
 * Builds an update dialog on the top activity showing the version, its notes and a button that
 * opens version.url in a viewer and then dismisses. A static field tracks the dialog on screen:
 * show sets it and dismissal clears it, and isDialogCanShow checks it.
 */
package cn.callerio.news.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.callerio.news.model.Version
import cn.callerio.news.utils.YouthUtils
import com.blankj.utilcode.util.ActivityUtils

/** 版本更新 dialog over the top activity; only one at a time. */
class UpdateDialog private constructor(activity: Activity, val version: Version) : Dialog(activity) {
    init {
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        content.addView(TextView(activity).apply { text = "发现新版本 ${version.version ?: ""}" })
        content.addView(TextView(activity).apply { text = version.content ?: "" })
        content.addView(Button(activity).apply {
            text = "立即更新"
            setOnClickListener {
                YouthUtils.safeStartActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse(version.url)))
                dismiss()
            }
        })
        setContentView(content)
        // Clearing on any dismissal, by the button or otherwise, lets the next dialog pass
        // isDialogCanShow.
        setOnDismissListener { showing = null }
    }

    override fun show() {
        showing = this
        super.show()
    }

    companion object {
        private var showing: UpdateDialog? = null

        /** No update dialog on screen and an activity to show one on. */
        @JvmStatic
        fun isDialogCanShow(): Boolean = showing == null && ActivityUtils.getTopActivity() != null

        @JvmStatic
        fun newInstance(version: Version): UpdateDialog? {
            // Returns null when there is no top activity, so callers must handle a missing dialog.
            val activity = ActivityUtils.getTopActivity() ?: return null
            return UpdateDialog(activity, version)
        }
    }
}
