package cn.callerio.news.ui.guesssong.dialog

import android.app.AlertDialog
import android.content.Context
import cn.callerio.news.basic.utils.StringUtils

/** 额外奖励说明: how to earn the guess-song extra reward ([msg] is the server's HTML text). */
object GuessSongRewardExtraDialog {
    @JvmStatic
    fun showDialog(context: Context, msg: String) {
        AlertDialog.Builder(context).setTitle("额外奖励").setMessage(StringUtils.fromHtmlSafe(msg))
            .setPositiveButton("我知道了", null).show()
    }
}
