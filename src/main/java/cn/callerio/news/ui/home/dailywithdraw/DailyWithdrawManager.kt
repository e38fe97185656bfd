package cn.callerio.news.ui.home.dailywithdraw

import android.app.Activity
import cn.callerio.news.model.NewWithDrawItem
import cn.callerio.news.network.RxSchedulers
import cn.callerio.news.network.api.ApiService
import cn.callerio.news.network.model.youthSubscribe

/** 每日提现: the first withdraw option that can be taken now (status 1) is the daily one. */
object DailyWithdrawManager {
    var dailyItem: NewWithDrawItem? = null
        private set

    @JvmStatic
    fun fetchConfig(activity: Activity) {
        ApiService.getInstance().withdrawList().compose(RxSchedulers.io_main())
            .youthSubscribe(success = { res ->
                dailyItem = res.items?.firstOrNull { it.status == 1 }
                checkRewardVisibleStatus(activity)
            })
    }

    /** Whether the daily-withdraw guide shows: while a daily withdraw is available. */
    var isGuideVisible = false
        private set

    @JvmStatic
    fun checkRewardVisibleStatus(activity: Activity) {
        isGuideVisible = dailyItem != null && !activity.isFinishing
    }
}
