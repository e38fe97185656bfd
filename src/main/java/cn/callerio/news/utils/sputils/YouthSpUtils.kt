/*
 * Holds the app's stored switches and counters as SpValue entries in the "youth_sp" file. Each
 * getter returns the shared SpValue, so callers read, write and observe the same key.
 */
package cn.callerio.news.utils.sputils

/** The app's stored switches and counters. */
object YouthSpUtils {
    private const val FILE = "youth_sp"

    /** 激活上报过了 */
    @JvmField
    val IS_REPORT_ACTIVE = SpValue(FILE, "is_report_active", false)
    private val teenMode = SpValue(FILE, "teen_mode", false)
    private val showHomeLogin = SpValue(FILE, "show_home_login", true)
    /**
     * Its Integer default of 0 makes getValue read an int, which AppConfigHelper.isNewTask
     * compares with 1.
     */
    private val taskCenterType = SpValue(FILE, "task_center_type", 0)
    private val guessSongTipsShowed = SpValue(FILE, "guess_song_tips_showed", false)
    /**
     * Its Long default of 0L lets updateTimestamp store the current time here.
     */
    private val videoTabClickTime = SpValue(FILE, "video_tab_click_time", 0L)
    private val guessSongNeedPlayVideo = SpValue(FILE, "guess_song_need_play_video", false)
    private val guessSongFirstAutoSelect = SpValue(FILE, "guess_song_first_auto_select", true)

    /** 青少年模式 */
    @JvmStatic fun getTeenMode() = teenMode
    /** 首页是否弹出登录页（只弹一次） */
    @JvmStatic fun isShowHomeLogin() = showHomeLogin
    /** 任务中心类型：1 = 新任务中心 */
    @JvmStatic fun getTaskCenterType() = taskCenterType
    /** 猜歌红点已看过 */
    @JvmStatic fun getGuessSongTipsShowed() = guessSongTipsShowed
    /** 最近一次进入短剧 tab 的时间 */
    @JvmStatic fun getVideoTabClickTime() = videoTabClickTime
    /** 猜歌：下一题必须看视频（上一个看视频的题答错了） */
    @JvmStatic fun getGuessSongNeedPlayVideo() = guessSongNeedPlayVideo
    /** 猜歌：首次自动选对答案（用户点过一次后关闭） */
    @JvmStatic fun getGuessSongFirstAutoSelect() = guessSongFirstAutoSelect
    /** 猜歌：今天已显示引导手的次数（按日期分开存，每天从 0 开始） */
    @JvmStatic fun getGuessSongRightGuideTimesToday() =
        SpValue(FILE, "guess_song_right_guide_times_" + java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date()), 0)
}
