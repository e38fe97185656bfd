package cn.callerio.news.ui.homearticle.helper

import android.app.Activity
import android.app.AlertDialog
import cn.callerio.news.model.ExitData
import cn.callerio.news.network.RxSchedulers
import cn.callerio.news.network.api.ApiService
import cn.callerio.news.network.model.youthSubscribe

/** What happens when the user leaves the home screen: welfare waiting → a dialog instead of exit. */
class HomeExitHelp private constructor(private val activity: Activity) {
    private var exitData: ExitData? = null
    private var welfareShown = false

    fun httpGetExitData() {
        ApiService.getInstance().exitData().compose(RxSchedulers.io_main())
            .youthSubscribe(success = { exitData = it.items })
    }

    /** The forced quit video needs an ad platform; none is joined. */
    fun checkShowQuitForceAd(): Boolean = false

    /** Shows the welfare dialog once when welfare waits; true = the back press was used. */
    fun checkIsShowWelfareDrawDialog(): Boolean {
        val data = exitData ?: return false
        if (welfareShown || data.welfare_num <= 0) return false
        welfareShown = true
        AlertDialog.Builder(activity)
            .setMessage(data.welfare_title ?: "还有${data.welfare_num}个福利可以领取")
            .setPositiveButton("去领取", null)
            .setNegativeButton("退出") { _, _ -> activity.onBackPressed() }
            .show()
        return true
    }

    companion object {
        @JvmStatic
        fun createHomeExitHelp(activity: Activity) = HomeExitHelp(activity)
    }
}
