/*
 * Runs the app's main screen: a bottom tab bar that swaps one fragment at a time into
 * R.id.fragment_container. Callers come in through the companion starters, which put a TabId under
 * "tabPosition". onCreate and onNewIntent read that extra in checkTab and pass it to switchTab.
 * switchTab records time spent on the outgoing page, restyles the bar, shows the tab's fragment
 * through showFragment and then tells that fragment about the switch, relying on currentTabId
 * still holding the previous tab until its last steps. Event-bus subscriptions react to login,
 * logout, unread messages and bar style events, while onBackPressed falls back through fragment
 * handling, the home tab, exit dialogs and a double-press exit.
 */
package cn.callerio.news.ui.homearticle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import cn.callerio.news.MyApp
import cn.callerio.news.R
import cn.callerio.news.base.GetPermissionActivity
import cn.callerio.news.basic.event.LoginEvent
import cn.callerio.news.basic.event.LoginInvalidEvent
import cn.callerio.news.basic.event.LoginOutEvent
import cn.callerio.news.basic.event.RxStickyBus
import cn.callerio.news.basic.utils.RunUtils
import cn.callerio.news.basic.utils.YouthNetworkUtils
import cn.callerio.news.basic.utils.YouthResUtils
import cn.callerio.news.basic.utils.logger.YouthLogger
import cn.callerio.news.databinding.FragmentMainBinding
import cn.callerio.news.helper.ReadTimeHelper
import cn.callerio.news.helper.RegisterUserHelper
import cn.callerio.news.mob.constants.ModuleMediaConstants
import cn.callerio.news.mob.helper.ModuleMediaSceneHelper
import cn.callerio.news.mob.module.billing.manager.CommonBillingHelper
import cn.callerio.news.mob.module.promote.manager.PromoteCvrManager
import cn.callerio.news.mob.ui.service.MainProcessService
import cn.callerio.news.model.Version
import cn.callerio.news.model.ZqModel
import cn.callerio.news.model.event.AppVersionConfigEvent
import cn.callerio.news.model.event.HomeExitEvent
import cn.callerio.news.model.event.HomeStyleChangeEvent
import cn.callerio.news.model.event.MessageStatusEvent
import cn.callerio.news.model.event.SampleEvent
import cn.callerio.news.model.event.ShowFirstLoginEvent
import cn.callerio.news.model.event.ThirdStartAppOnlineMessageEvent
import cn.callerio.news.model.event.VideoAdPlayEvent
import cn.callerio.news.network.RxSchedulers
import cn.callerio.news.network.api.ApiService
import cn.callerio.news.service.nav.NavHelper
import cn.callerio.news.service.point.TimeReportUtil
import cn.callerio.news.service.point.sensors.SensorsUtils
import cn.callerio.news.third.jpush.ZQJPushClient
import cn.callerio.news.third.mobpush.YouthPushManager
import cn.callerio.news.ui.drama.DramaHomeFragment
import cn.callerio.news.ui.drama.DramaHomeTabFragment
import cn.callerio.news.ui.drama.DramaRecommendFragment
import cn.callerio.news.ui.guesssong.GuessSongFragment
import cn.callerio.news.ui.home.bqtcpu.CpuH5Fragment
import cn.callerio.news.ui.home.dailywithdraw.DailyWithdrawManager
import cn.callerio.news.ui.homearticle.fragment.HomeFragment
import cn.callerio.news.ui.homearticle.fragment.HomeTabFragment
import cn.callerio.news.ui.homearticle.helper.HomeExitHelp
import cn.callerio.news.ui.homearticle.helper.HomeGlobalDialogHelper
import cn.callerio.news.ui.homevideo.HomeVideoFragment
import cn.callerio.news.ui.newtask.TaskCenterNewFragment
import cn.callerio.news.ui.newtask.dialog.HomeNewRedFirstDialog
import cn.callerio.news.ui.reward.RewardFloatWindowManager
import cn.callerio.news.ui.reward.impl.RewardScene
import cn.callerio.news.ui.shortvideo2.ShortVideoFragment
import cn.callerio.news.ui.splash.GrayUtil
import cn.callerio.news.ui.splash.helper.AppChannelHelper
import cn.callerio.news.ui.splash.helper.AppConfigHelper
import cn.callerio.news.ui.splash.helper.LauncherHelper
import cn.callerio.news.ui.splash.helper.SplashDataHelper
import cn.callerio.news.ui.splash.helper.ThirdStartAppHelper
import cn.callerio.news.ui.taskcenter.fragment.TaskCenterFragment
import cn.callerio.news.ui.taskcenter.helper.TaskCenterHelper
import cn.callerio.news.ui.usercenter.fragment.UserCenterFragment
import cn.callerio.news.utils.AndroidSound
import cn.callerio.news.utils.SP2Util
import cn.callerio.news.utils.ServerUtils
import cn.callerio.news.utils.ToastUtils
import cn.callerio.news.utils.YouthUtils
import cn.callerio.news.utils.old.YouthDateUtils
import cn.callerio.news.utils.sputils.YouthSpDeviceUtils
import cn.callerio.news.utils.sputils.YouthSpUtils
import cn.callerio.news.view.dialog.BrowseRedPacketDialog
import cn.callerio.news.view.dialog.UpdateDialog
import com.baidu.mobads.sdk.api.SplashAd
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.component.common.core.control.preference.preference.PrefernceUtils
import com.component.common.utils.YouthStatusBarUtils
import com.liulishuo.filedownloader.FileDownloader
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.disposables.Disposable
import java.io.Serializable

/**
 * Implements the network listener so onConnected can refresh the visible fragment and configs;
 * registration happens in initListener and is undone in onDestroy.
 */
class HomeActivity : GetPermissionActivity(), YouthNetworkUtils.OnNetworkStatusChangedListener {

    companion object {

        /**
         * Lives in the companion, so it is shared by every instance in the process:
         * SplashDataHelper.delayInit runs on the first onResume only, even if the activity is
         * recreated.
         */
        var isDelayInit: Boolean = false;

        const val TAG = "HomeActivity"
        const val isGetPermissionFirst = false
        /**
         * Set in onCreate and cleared in onDestroy, giving other code a static handle to the live
         * instance; it is null before creation and after destruction.
         */
        var gHomeActivity: HomeActivity? = null

        /**
         * A null position resolves to HOME in both branches. When the caller is already a
         * HomeActivity, the tab is switched in place and no intent is sent; otherwise the TabId
         * travels under the "tabPosition" extra that checkTab reads.
         */
        @JvmStatic
        fun newInstance(activity: Activity?, position: TabId? = null) {
            var tabId = position ?: TabId.HOME
            if (position == null && YouthSpUtils.getTeenMode().getValue()) {
                tabId = TabId.HOME
            }
            if (activity is HomeActivity) {
                activity.switchTab(tabId)
                return
            }
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra("tabPosition", tabId)
            newInstance(activity, intent)
        }

        @JvmStatic
        fun startHomePageFragment(activity: Activity?, catid: String) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra("tabPosition", TabId.HOME)
            intent.putExtra("channel_id", catid)
            newInstance(activity, intent)
        }

        @JvmStatic
        fun startTaskCenterFragment(activity: Activity?, browseEarnRewardAmount: Float) {
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra("tabPosition", TabId.TASK)
            intent.putExtra("browseEarnReward", browseEarnRewardAmount)
            newInstance(activity, intent)
        }

        /**
         * Starts the home report timer even when act is null, then returns.
         * FLAG_ACTIVITY_CLEAR_TOP clears activities stacked above an existing HomeActivity, and
         * the zero transition override removes the switch animation.
         */
        private fun newInstance(act: Activity?, intent: Intent) {
            TimeReportUtil.startHome()
            if (act == null) {
                return
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            YouthUtils.safeStartActivity(act, intent)
            act.overridePendingTransition(0, 0)
        }
    }

    /**
     * Serializable so a value can ride in an Intent extra. Only DRAMA, TASK, GUESS_SONG and MINE
     * have their own branch in switchTab; HOME, SHORT_VIDEO and EXTRA all fall into the home
     * branch.
     */
    enum class TabId : Serializable {
        HOME,
        SHORT_VIDEO,
        TASK,
        DRAMA,
        MINE,
        EXTRA,
        GUESS_SONG
    }

    private var mMineTabPoint: View? = null
    private var mBottomTabGroup: View? = null
    private var mBottomTabLine: View? = null
    private var shortVideoTabText: TextView? = null
    private var welfareTabText: TextView? = null
    private var mineTabText: TextView? = null
    /**
     * Time of the last back press that showed the exit toast. It is 0 until then, so the first
     * press always lands in the toast branch, because any current time minus 0 exceeds 2000.
     */
    private var mExitTime: Long = 0
    /**
     * The fragment last passed to showFragment. It is replaced before the transaction commits, so
     * by the time notifyEnterFragment runs in switchTab it is already the incoming tab's fragment.
     */
    private var currentFragment: Fragment? = null
    private val exitHelp = HomeExitHelp.createHomeExitHelp(this)
    /**
     * Null until the first switchTab; it still holds the previous tab while switchTab runs and is
     * overwritten near its end.
     */
    private var currentTabId: TabId? = null
    /**
     * Login state seen at the last showFragment commit, first set in onCreate; a change from false
     * to true makes the commit callback reload the app config before the reward window check.
     */
    private var isLogin = false
    /**
     * Inflated on first access, which is setContentView in onCreate, so findViewById in initView
     * finds the same views the binding holds.
     */
    private val binding by lazy { FragmentMainBinding.inflate(layoutInflater)}
    /**
     * Reused instances get the new intent here and switch tabs from it; getIntent is not replaced,
     * so later reads of intent still see the original one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkTab(intent)
    }

    /**
     * Push payloads arrive as the intent's data URI and are handed to ThirdStartAppHelper before
     * the tab switch. A missing or non-TabId "tabPosition" extra selects DRAMA, so a plain launch
     * opens that tab.
     */
    private fun checkTab(intent: Intent?) {
        YouthLogger.d("ztd", "ztd mob home push intent :" + (intent?.toString() ?: ""))
        if (intent != null) {
            if (intent.data != null) {
                val pushApi = YouthPushManager.getPushData(intent.data)
                YouthLogger.d("ztd", "home get intent :: $pushApi")
                //第三方上行数据
                ThirdStartAppHelper.getInstance().register(pushApi, this)
            }
            val position = if (intent.getSerializableExtra("tabPosition") is TabId)
                intent.getSerializableExtra("tabPosition") as TabId else TabId.DRAMA
            this.switchTab(position)
        }
        // Runs for null intents as well, after any tab switch.
        YouthPushManager.getInstance().dealPushResponse(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sticky subscription tied to the lifecycle, so a LoginInvalidEvent posted before this
        // activity existed is still delivered.
        RxStickyBus.getInstance().toObservableSticky(lifecycle, LoginInvalidEvent::class.java, { loginInvalidEvent: LoginInvalidEvent? ->
            if (!YouthSpDeviceUtils.getForbiddenLogin().getValue()) {
                // The flag is set before logout and relaunch, so further invalid-login events are
                // ignored until something resets it.
                YouthSpDeviceUtils.getForbiddenLogin().setValue(true)
                ZqModel.getLoginModel().logout()
                AppUtils.relaunchApp(true)
            }
        })
        //国家性灰色
        if (AppConfigHelper.getConfig().is_gray_style() == 1) {
            GrayUtil.setActivityGrey(window)
        }
        // Window features must be requested before setContentView, which is why this comes first;
        // a failure is only logged and creation continues.
        try {
            requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContentView(binding.root)
        // Registers with empty listener callbacks, so these ad events are received but ignored.
        SplashAd.registerEnterTransition(this,
                16,
                160,
                object : SplashAd.SplashFocusAdListener {
                    override fun onAdIconShow() {}

                    override fun onAdClick() {}

                    override fun onAdClose() {}

                    override fun onLpClosed() {}
                })
        ModuleMediaConstants.forceInsertPreloadActivity(this)
        // Published only after the content view is set, so code using the static handle finds
        // inflated views.
        gHomeActivity = this

        initView()
        initData()
        initListener()
        // Captured after initData has already run the first switchTab; during that first call
        // startLottieAnim sees null here and leaves the navigation bar colour untouched.
        originNavColor = window.navigationBarColor
        isLogin = MyApp.isLogin()
        // The login page opens at most once: the flag is cleared right after, whether or not the
        // user logs in.
        if (!MyApp.isLogin() && YouthSpUtils.isShowHomeLogin().getValue()) {
            ZqModel.getLoginModel().toWxLoginPage(
                    mAct,
                    null,
                    "home_feed",
                    ""
            );
            YouthSpUtils.isShowHomeLogin().setValue(false);
        }
        //开启沉浸式底栏
        ModuleMediaSceneHelper.checkShowHomeBottomListFlow(this, binding.bottomMediaContainer)
        // 6.5s后拉去计费数据
        binding.hideBillingView.postDelayed({
            CommonBillingHelper.initialBillingView(this@HomeActivity,
                    binding.hideBillingView)
        }, 6500)
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        //显示页面悬浮金币动画
        RewardFloatWindowManager.tryShowRewardUpgradeTips()
    }

    /**
     * Re-applies tab visibility on every resume, so teen mode or config changes made elsewhere
     * show up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        ModuleMediaSceneHelper.setHomeActivityStart(true)
        delayInit()
        ModuleMediaSceneHelper.humanVerifyCheck(this)
        // Teen mode hides the short-video and welfare tabs and skips the clean-version choice
        // below.
        if (YouthSpUtils.getTeenMode().getValue()) {
            binding.rlTabShortVideo.visibility = View.GONE
            binding.rlTabWelfare.visibility = View.GONE
        } else {
            when {
                // The clean version keeps the tab but relabels it "视频"; selectDramaVideoTab then
                // routes it to CpuH5Fragment.
                AppConfigHelper.isCleanVersion() -> {
                    binding.apply {
                        guessSongLayout.visibility = View.GONE
                        shortVideoTabText.text = "视频"
                        rlTabWelfare.visibility = View.GONE
                        rlTabShortVideo.visibility = View.VISIBLE
                    }
                }
                else -> {
                    binding.apply {
                        // Otherwise the welfare tab is always shown, and the short-video slot
                        // shows only when the config enables the drama tab.
                        rlTabWelfare.visibility = View.VISIBLE
                        //根据配置展示短剧tab
                        rlTabShortVideo.visibility =
                                if (AppConfigHelper.getConfig().isShowDramaTab())
                                    View.VISIBLE
                                else
                                    View.GONE
                        shortVideoTabText.text = "短剧"
                    }
                }
            }
        }
        //显示猜歌红点
        binding.guessSongTips.visibility =
                if (YouthSpUtils.getGuessSongTipsShowed().getValue()) View.GONE else View.VISIBLE
        binding.llTabHome.visibility = View.VISIBLE
        // 弹出登录页面
        TaskCenterHelper.showLoginDialog(this)
        // 检查邀请成功奖
        PromoteCvrManager.checkPromotionRewardWhenAppKill(this)
    }

    /**
     * Guarded by the process-wide isDelayInit flag, so the splash delayed init runs once per
     * process.
     */
    private fun delayInit() {
        if (isDelayInit) {
            return
        }
        isDelayInit = true
        // onResume 延时加载
        SplashDataHelper.delayInit()
    }

    private fun initView() {
        mMineTabPoint = findViewById(R.id.mine_tab_point)
        mBottomTabGroup = findViewById(R.id.bottom_tab_group)
        mBottomTabLine = findViewById(R.id.bottom_tab_line)
        shortVideoTabText = findViewById<TextView>(R.id.shortVideoTabText)
        welfareTabText = findViewById<TextView>(R.id.welfareTabText)
        mineTabText = findViewById<TextView>(R.id.mineTabText)
    }

    private fun initData() {
        initTabData()
        // checkTab selects the initial tab here, before initListener wires the bar clicks, so the
        // first switch comes from the launch intent.
        checkTab(intent)
        initTaskGuide()
        initUpdateVersionAndPush()

        //初始化数据
        exitHelp.httpGetExitData()

        //隐私协议通过后再初始化TBS
        if (LauncherHelper.isPassUserAgreement()) {
            LauncherHelper.initX5Webview()
        }
        RegisterUserHelper.checkUserIdIsEmpty({
            LauncherHelper.isPassUserAgreement()
            // IS_REPORT_ACTIVE makes the activation report go out once; after it is set, later
            // callbacks skip it.
            if (!YouthSpUtils.IS_REPORT_ACTIVE.getValue()) {
                ServerUtils.appCountActive(true)
                YouthSpUtils.IS_REPORT_ACTIVE.setValue(true)
            }
        })
    }

    private fun initTabData() {
        // Skips the label refresh once the activity is finishing.
        if (isActFinish()) return
        this.checkMineTab()
    }

    fun trySwitchTab(position: TabId) {
        this.switchTab(position)
    }

    /**
     * The result updates the task-center type preference, which onRegisterEvent observes to
     * refresh the floating reward icon; only a non-null items is written.
     */
    private fun getUserType() {
        ApiService.getInstance().userLogin().subscribe { userModel ->
            if (userModel?.items != null) {
                YouthSpUtils.getTaskCenterType().setValue(userModel.items!!.new_red_packet_system)
            }
        }
    }

    /**
     * Called at startup and on login, logout and style-change events, so the label tracks
     * MyApp.isLogin.
     */
    private fun checkMineTab() {
        mineTabText?.text = if (MyApp.isLogin()) "我的" else "未登录"
    }


    /**
     * @param isBlack 是否使用黑色主题
     */
    fun resetUnSelectedTab(isBlack: Boolean) {
        //首页
        binding.apply {
            // Puts every tab back to its unselected look before a select method highlights one;
            // the home icon is restored by swapping its drawable rather than only its selected
            // state.
            lavHome.isSelected = false
            lavHome.visibility = View.VISIBLE
            lavHome.setImageResource(R.drawable.icon_tab_home_recommend_unselect)
            homeTabText.setTextColor(YouthResUtils.getColorStateList(R.color.tab_text))
        }
        //短视频
        binding.lavShortVideo.apply {
            isSelected = false
            visibility = View.VISIBLE
        }
        // The short-video tab shows its normal icon in both bar styles; callers that need the
        // other icon set it afterwards.
        binding.lavShortVideoBlack.visibility = View.INVISIBLE
        shortVideoTabText?.setTextColor(YouthResUtils.getColorStateList(R.color.tab_text))
        //任务中心
        binding.apply {
            lavWelfare.isSelected = false
            // With a black bar the welfare and mine tabs swap to their black icon variants, while
            // the guess-song tab always returns to its normal icon.
            lavWelfare.visibility = if (isBlack) View.INVISIBLE else View.VISIBLE
            lavWelfareBlack.visibility = if (isBlack) View.VISIBLE else View.INVISIBLE
            this@HomeActivity.welfareTabText?.setTextColor(YouthResUtils.getColorStateList(R.color.tab_text))
            //猜歌
            guessSongLayout.isSelected = false
            guessSongImage.visibility = View.VISIBLE
            guessSongBlackImage.visibility = View.INVISIBLE
            guessSongTabText.setTextColor(YouthResUtils.getColorStateList(R.color.tab_text))
            //我的
            lavMine.isSelected = false
            lavMine.visibility = if (isBlack) View.INVISIBLE else View.VISIBLE
            lavMineBlack.visibility = if (isBlack) View.VISIBLE else View.INVISIBLE
            this@HomeActivity.mineTabText?.setTextColor(YouthResUtils.getColorStateList(R.color.tab_text))
        }
    }

    private fun initListener() {
        // 首页 onClick
        binding.llTabHome.setOnClickListener { v ->
            AndroidSound.getInstance().play(R.raw.touch)
            switchTab(TabId.HOME)
            // After switching, home taps post SampleEvent(17) for other subscribers.
            RxStickyBus.getInstance().post(SampleEvent(17))
        }
        // 小视频 onClick
        binding.rlTabShortVideo.setOnClickListener { v ->
            switchTab(TabId.DRAMA)
            AndroidSound.getInstance().play(R.raw.touch)
        }
        // 福利 onClick
        binding.rlTabWelfare.setOnClickListener { v ->
            switchTab(TabId.TASK)
            AndroidSound.getInstance().play(R.raw.touch)
        }
        //猜歌 onClick
        binding.guessSongLayout.setOnClickListener { v ->
            switchTab(TabId.GUESS_SONG)
            AndroidSound.getInstance().play(R.raw.touch)

        }
        // 我的 onClick
        binding.rlTabMine.setOnClickListener(View.OnClickListener { v ->
            switchTab(TabId.MINE)
            AndroidSound.getInstance().play(R.raw.touch)
        })
        // 底栏黑白样式切换
        RxStickyBus.getInstance().toObservable(SampleEvent::class.java) { sampleEvent ->
            if (sampleEvent.type == 16) {
                // Only type 16 events are handled. Position 0 turns the bar black with white
                // short-video text, and position 1 turns it white with red text; each branch
                // returns, so the other is not checked.
                if (sampleEvent.position == 0) {
                    YouthStatusBarUtils.setStatusBar(this, R.color.transparent, true, false)
                    startLottieAnim(true)
                    binding.apply {
                        lavShortVideo.visibility = View.VISIBLE
                        lavShortVideoBlack.visibility = View.INVISIBLE
                        shortVideoTabText.setTextColor(YouthResUtils.getColorStateList(R.color.white))
                    }
                    return@toObservable
                }
                if (sampleEvent.position == 1) {
                    YouthStatusBarUtils.setStatusBar(this, R.color.transparent, false, false)
                    startLottieAnim(false)
                    binding.apply {
                        lavShortVideo.visibility = View.INVISIBLE
                        lavShortVideoBlack.visibility = View.VISIBLE
                        shortVideoTabText.setTextColor(YouthResUtils.getColorStateList(R.color.color_FF2323))
                    }
                    return@toObservable
                }
            }
        }
        // Paired with the unregister call at the start of onDestroy.
        YouthNetworkUtils.registerNetworkStatusChangedListener(this)
    }

    //初始化
    private fun initUpdateVersionAndPush() {
        //检测有更新的监听
        mCompositeDisposable.add(RxStickyBus.getInstance().toObservable(lifecycle, AppVersionConfigEvent::class.java) {
            // Each AppVersionConfigEvent re-runs checkUpdate, in addition to the direct call
            // below.
            checkUpdate()
        })
        //初始化更新
        checkUpdate()
        // The push client is set up off the main thread.
        RunUtils.runByIOThread(Runnable { ZQJPushClient.getInstance().init() })
    }

    /**
     * Clears the bundle and skips super, so no view or fragment state is saved; after recreation
     * findFragmentByTag finds nothing and each tab builds a fresh fragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.clear()
    }

    /**
     * Unregisters the network listener before super.onDestroy, then clears the static handle and
     * tears down billing managers and model attachments.
     */
    override fun onDestroy() {
        YouthNetworkUtils.unregisterNetworkStatusChangedListener(this)
        super.onDestroy()
        ModuleMediaSceneHelper.setHomeActivityStart(false)
        gHomeActivity = null
        CommonBillingHelper.destroyAllBillingManager()
        ZqModel.detachAll()
    }

    override fun finish() {
        try {
            //立即上报埋点数据
            SensorsDataAPI.sharedInstance().flushSync()
            NavHelper.destroy()
            // Sending and then saving the read time run on an IO thread; finish does not wait for
            // them.
            RunUtils.runByIOThread(Runnable {
                //阅读时长上报提交
                ReadTimeHelper.getInstance().sendReadTime()
                //阅读时长数据保存
                ReadTimeHelper.getInstance().saveReadTimeRecord()
            })
            Glide.get(applicationContext).clearMemory()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached even when a cleanup step throws, since the try block only logs failures.
        super.finish()
    }

    //检测更新
    private fun checkUpdate() {
        // Checked before the request and again in the callback, since the dialog may become
        // unavailable while the request is in flight.
        if (!UpdateDialog.isDialogCanShow()) {
            return
        }
        // showUpdateDialog posts to the UI thread, so this callback may run on any thread; errors
        // are only printed.
        val subscribe: Disposable = ApiService.getInstance().update()
                .compose(RxSchedulers.io_io())
                .subscribe({ res ->
                    if (UpdateDialog.isDialogCanShow() && res.items != null) {
                        var items = res.items
                        // The update id is stored for every response with items, whether or not
                        // the dialog shows.
                        SP2Util.putString("update_id", items!!.id)
                        // The stored URL identifies the offered update. A repeat of the same URL
                        // goes through the count and interval rules, while a new URL shows at once
                        // and restarts the count at 1.
                        if (items!!.url == SP2Util.getString("current_update_url")) { //同一个版本的弹框的升级提醒
                            val showTimes = SP2Util.getInt("update_dialog_show_times")
                            val lastShowTime = SP2Util.getLong("update_dialog_show_time")
                            //不超过最大弹框次数且满足弹框间隔，或不限间隔
                            if ((showTimes < items!!.popup_num || items!!.popup_num == -1)
                                    && YouthDateUtils.differentDays(lastShowTime, System.currentTimeMillis())
                                            .toInt() >= items!!.space_day
                                    || items!!.space_day == -1) {
                                // && binds tighter than ||, so space_day == -1 shows the dialog on
                                // its own. Otherwise showTimes must be under popup_num (or
                                // popup_num must be -1), and at least space_day days must have
                                // passed. Example: popup_num 3, space_day 2, showTimes 2 and a
                                // last display 3 days ago give 2 < 3 and 3 >= 2, so it shows.
                                showUpdateDialog(res.items)
                            }
                            // The count grows on every repeat response, including ones where the
                            // dialog stayed hidden.
                            SP2Util.putInt("update_dialog_show_times", showTimes + 1)
                        } else {  //不同版本(升级提醒)
                            showUpdateDialog(res.items)
                            SP2Util.putString("current_update_url", items!!.url)
                            SP2Util.putInt("update_dialog_show_times", 1)
                        }
                        // Updated after every response with items, so the day interval is measured
                        // from the last such response, not only the last display.
                        SP2Util.putLong("update_dialog_show_time", System.currentTimeMillis())
                    }
                }) { throwable -> throwable.printStackTrace() }
        compositeDisposable.add(subscribe)
    }

    private fun showUpdateDialog(version: Version?) {
        // The can-show check is repeated inside the posted block because state may change before
        // it runs; a null version shows nothing.
        runOnUiThread {
            if (UpdateDialog.isDialogCanShow() && version != null) {
                val updateDialog = UpdateDialog.newInstance(version)
                updateDialog?.show()
            }
        }
    }

    /**
     * JvmOverloads gives Java callers a one-argument form. notSwitchTab only suppresses the
     * onTabClick notification; the bar, the fragment and currentTabId still change.
     */
    @JvmOverloads
    fun switchTab(position: TabId, notSwitchTab: Boolean = false) {
        // Runs first, while currentFragment and currentTabId still describe the outgoing tab, so
        // the elapsed time is charged to that page.
        trackModuleDuration(currentTabId, position)
        // Gray mode is cleared on every switch and re-applied only in the home branch, so only the
        // home tab stays gray.
        if (AppConfigHelper.getConfig().is_gray_style() == 1) {
            //别的tab切换恢复彩色主题
            GrayUtil.setActivityNormal(window)
        }
        when (position) {
            TabId.DRAMA -> {
                selectDramaVideoTab()
            }
            TabId.TASK -> {
                selectTaskTab()
            }
            TabId.GUESS_SONG -> {
                selectGuessSongTab()
            }
            TabId.MINE -> {
                selectMineTab()
            }
            else -> {
                if (AppConfigHelper.getConfig().is_gray_style() == 1) {
                    //国家性灰色主题
                    GrayUtil.setActivityGrey(window)
                }
                selectHomeTab()
            }
        }
        // VideoAdPlayEvent(false) goes out only when entering DRAMA from a different tab, not when
        // DRAMA is selected again.
        if (currentTabId != TabId.DRAMA && position == TabId.DRAMA) {
            RxStickyBus.getInstance().post(VideoAdPlayEvent(false))
        }
        if (!notSwitchTab) {
            // currentFragment is already the incoming fragment here and currentTabId is still the
            // old tab, so the fragment gets onTabClick(new, previous).
            notifyEnterFragment(currentFragment, position, currentTabId)
        }
        // Updated after the notification so lastPos above is the previous tab; DRAMA also stamps
        // the video tab click time.
        currentTabId = position
        if (position == TabId.DRAMA) {
            YouthSpUtils.getVideoTabClickTime().updateTimestamp()
        }
    }

    /**
     * Selected look is the normal icon marked selected with the black variant gone; an existing
     * fragment found by its class-name tag is reused, otherwise a new one is created.
     */
    private fun selectMineTab(){
        startLottieAnim(false)
        binding.lavMine.visibility = View.VISIBLE
        binding.lavMine.isSelected = true
        binding.lavMineBlack.visibility = View.GONE
        binding.mineTabText.setTextColor(YouthResUtils.getColorStateList(R.color.color_FF2323))
        val tag = UserCenterFragment::class.java.name
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        showFragment(
                fragment ?: UserCenterFragment.newInstance(),
                tag
        )
    }

    private fun selectTaskTab() {
        // 清新版不显示 福利
        if (AppConfigHelper.isCleanVersion()) {
            // In the clean version the task tab falls through to the home tab, so TASK never shows
            // a task fragment there.
            selectHomeTab()
            return
        }
        startLottieAnim(false)
        binding.welfareTabText.setTextColor(YouthResUtils.getColorStateList(R.color.color_FF2323))
        binding.lavWelfare.visibility = View.VISIBLE
        binding.lavWelfare.isSelected = true
        binding.lavWelfareBlack.visibility = View.GONE
        // Either task fragment class is added under the TaskCenterNewFragment tag, so a lookup
        // returns whichever was added under it; isNewTask only chooses the class when none exists.
        val tag = TaskCenterNewFragment::class.java.name
        YouthLogger.d(TAG, "isNewTask():${isNewTask()}")
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = if (isNewTask()) {
                TaskCenterNewFragment.newInstance()
            } else {
                TaskCenterFragment.newInstance()
            }
        }
        showFragment(
                fragment,
                tag
        )
    }

    /**
     * 是否是新任务
     */
    private fun isNewTask(): Boolean {
        return AppConfigHelper.isNewTask()
    }

    /**
     * Unlike the other tabs, selection here hides the normal icon and shows the black one, with
     * red text.
     */
    private fun selectDramaVideoTab(){
        startLottieAnim(false)
        binding.lavShortVideo.visibility = View.GONE
        binding.lavShortVideoBlack.visibility = View.VISIBLE
        binding.shortVideoTabText.setTextColor(YouthResUtils.getColorStateList(R.color.color_FF2323))
        // The clean version uses CpuH5Fragment and its own tag; otherwise DramaHomeTabFragment is
        // created with false.
        val fragmentClazz = if (AppConfigHelper.isCleanVersion())
            //清新版取cpu 的fragment
            CpuH5Fragment::class.java
        else
            //短剧
            DramaHomeTabFragment::class.java
        var videoHome = supportFragmentManager.findFragmentByTag(fragmentClazz.name)
        if (videoHome == null) {
            videoHome =
                    if (AppConfigHelper.isCleanVersion()) {
                        //清新版取cpu 的fragment
                        CpuH5Fragment()
                    } else {
                        //短剧
                        DramaHomeTabFragment.newInstance(false)
                    }
        }
        showFragment(videoHome, fragmentClazz.name)
    }
    /**
     * The home tab is marked by swapping its drawable to the select variant, which
     * resetUnSelectedTab swaps back.
     */
    private fun selectHomeTab(){
        startLottieAnim(false)
        binding.lavHome.setImageResource(R.drawable.icon_tab_home_recommend_select)
        binding.homeTabText.setTextColor(YouthResUtils.getColorStateList(R.color.color_FF2323))
        val tag = HomeTabFragment::class.java.name
        val fragment: Fragment = supportFragmentManager.findFragmentByTag(tag) ?: HomeTabFragment.newInstance()
        showFragment(fragment, tag)
    }

    private fun selectGuessSongTab(){
        binding.guessSongTips.visibility = View.GONE
        // Saving the flag keeps the red dot hidden on later resumes, since onResume shows it only
        // while the flag is unset. This tab uses the black bar.
        YouthSpUtils.getGuessSongTipsShowed().setValue(true)
        startLottieAnim(true)
        binding.apply {
            guessSongImage.visibility = View.GONE
            guessSongBlackImage.visibility = View.VISIBLE
            guessSongTabText.setTextColor(YouthResUtils.getColorStateList(R.color.white))
            val fragment = supportFragmentManager.findFragmentByTag(GuessSongFragment::class.java.name)
            showFragment(
                    fragment ?: GuessSongFragment(), GuessSongFragment::class.java.name
            )
        }
    }

    /**
     * A null fragment changes nothing. Otherwise one transaction hides the previous fragment and
     * caps it at STARTED, so it stops being resumed while kept in memory. It then shows an added
     * fragment capped at RESUMED, or adds a new one to R.id.fragment_container with the tag that
     * later findFragmentByTag calls use.
     */
    private fun showFragment(fragment: Fragment?, tag: String?) {
        if (fragment == null) return
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        // The previous fragment is only touched when it belongs to this activity's
        // supportFragmentManager.
        if (currentFragment != null && currentFragment!!.fragmentManager === fm) {
            transaction.setMaxLifecycle(currentFragment!!, Lifecycle.State.STARTED)
            transaction.hide(currentFragment!!)
        }
        // currentFragment changes here, before commit, so callers such as switchTab see the new
        // fragment right away.
        currentFragment = fragment
        if (fragment.isAdded) {
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fragment_container, fragment, tag)
        }
        // Runs once the transaction has been applied. If the user was logged out at the last
        // commit and is logged in now, isLogin is updated and runRewardWindow is passed to the
        // config refresh; otherwise it runs at once.
        transaction.runOnCommit {
            if (!isLogin && isLogin != MyApp.isLogin()) {
                isLogin = MyApp.isLogin()
                AppConfigHelper.httpGetAppConfigVersion(runRewardWindow)
            } else {
                runRewardWindow.run()
            }
            // 全局弹窗
            if (fragment is HomeBaseFragment) {
                // Global dialogs and the daily withdraw check follow, using the fragment just
                // shown.
                HomeGlobalDialogHelper.tryShowDialog(
                    this@HomeActivity, fragment.sensorsPageName
                )
            }
            // 每日提现引导
            DailyWithdrawManager.checkRewardVisibleStatus(this@HomeActivity)
        }
        // Lets the switch proceed even when called after state has been saved.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Declared as a property so the same Runnable can be handed to the config refresh in
     * showFragment. A null scene is not IHomeShortVideo, so it passes both checks: the visibility
     * check gets null, and the upgrade tips are tried.
     */
    var runRewardWindow = Runnable {
        //获取当前页面的 Reward 类型
        val rewardScene = getCurrentRewardScene()
        //处理首页沉浸式 视频的tab  金币icon 的隐藏
        if (rewardScene !is RewardScene.IHomeShortVideo) {
            RewardFloatWindowManager.checkRewardVisibleStatus(
                this@HomeActivity,
                rewardScene
            )
        }
        //没有奖励场景时，显示金币动画弹窗
        if (rewardScene == null) {
            RewardFloatWindowManager.tryShowRewardUpgradeTips()
        }
    }

    //各个tab展示自己的 RewardSceneIml
    fun getCurrentRewardScene(): RewardScene? {
        // The clean version reports no reward scene for any tab. Other fragments are asked for
        // their own scene; any fragment type not listed, such as the task, mine or guess-song
        // fragments, gives null.
        if (AppConfigHelper.isCleanVersion()) {
            return null
        }
        return when (currentFragment) {
            is HomeFragment -> {
                (currentFragment as HomeFragment).currentRewardScene()
            }
            is HomeTabFragment -> {
                //首页
                (currentFragment as HomeTabFragment).currentRewardScene()
            }
            is DramaHomeTabFragment -> {
                //短剧
                (currentFragment as DramaHomeTabFragment).currentRewardScene()
            }
            is HomeVideoFragment -> {
                (currentFragment as HomeVideoFragment).currentRewardScene()
            }
            is DramaHomeFragment -> {
                //短剧
                (currentFragment as DramaHomeFragment).currentRewardScene()
            }
            is DramaRecommendFragment -> {
                (currentFragment as DramaRecommendFragment).currentRewardScene()
            }
            is ShortVideoFragment -> {
                (currentFragment as ShortVideoFragment).currentRewardScene()
            }
            else -> {
                null
            }
        }
    }

    /**
     * Checks only the fragment shown through showFragment, not fragments nested inside it.
     */
    fun currentInHomeFragment(): Boolean {
        return currentFragment is HomeFragment || currentFragment is HomeTabFragment
    }

    fun currentInTaskFragment(): Boolean {
        return currentFragment is TaskCenterFragment || currentFragment is TaskCenterNewFragment
    }

    // 外层fragment + 内层fragment
    fun currentInDramaFragment(): Boolean {
        // DramaHomeFragment counts in both this check and currentInVideoFragment.
        return currentFragment is DramaHomeFragment
                || currentFragment is DramaRecommendFragment
                || currentFragment is DramaHomeTabFragment
    }

    /*
    * 判断是否是短剧的外层 fragment
    * */
    fun currentInVideoFragment(): Boolean {
        return currentFragment is DramaHomeFragment
                || currentFragment is HomeVideoFragment
    }
    /**
     * The navigation bar colour captured in onCreate, restored whenever the bar returns to white.
     */
    private var originNavColor: Int? = null


    //切换底栏黑白样式
    private fun startLottieAnim(isBlack: Boolean) {
        // Sets the bar and divider colours for the style and resets every tab to unselected, then
        // darkens the navigation bar or restores originNavColor.
        mBottomTabGroup?.setBackgroundResource(if (isBlack) R.color.color_161616 else R.color.white)
        mBottomTabLine?.setBackgroundResource(if (isBlack) R.color.color_444444 else R.color.line)
        resetUnSelectedTab(isBlack)
        if (isBlack) {
            window.navigationBarColor = YouthResUtils.getColor(R.color.color_161616)
        } else {
            if (originNavColor != null) {
                window.navigationBarColor = originNavColor!!;
            }
        }
    }

    //获取 fragment name
    private fun getFragmentName(fragment: Fragment?): String {
        // Used for analytics names: null maps to "我的", a fragment that is not a HomeBaseFragment
        // maps to "小视频", and otherwise the fragment's own fragmentName is used.
        if (fragment == null) {
            return "我的";
        }
        if (fragment !is HomeBaseFragment) {
            //正常逻辑的话，不应该跑到这里
            return "小视频";
        }
        return fragment.fragmentName
    }

    /**
     * 通知当前 fragment tab 切换
     */
    private fun notifyEnterFragment(
        fragment: Fragment?,
        curPos: TabId?,
        lastPos: TabId?
    ) {
        // Only HomeBaseFragment instances receive onTabClick; other fragments are not told about
        // the switch.
        if (fragment != null && fragment is HomeBaseFragment) {
            fragment.onTabClick(curPos, lastPos)
        }
    }

    //当前的fragment 的 tab 回调几个相关的 方法
    private fun notifyFragment(
        fragment: Fragment?,
        curPos: TabId?, lastPos: TabId?
    ) {
        if (fragment != null && fragment is HomeBaseFragment) {
            fragment.onTabClick(curPos, lastPos)
        }
    }

    //任务提示--现在默认是不显示的
    private fun initTaskGuide() {
        if (MyApp.isLogin() && MyApp.getUser().isSign()) {
        }
    }

    /**
     * The name is saved before the duplicate check, so a repeat tap still refreshes it but leaves
     * home_page_time alone and time keeps accumulating. Example: home_page_time 10000 and now
     * 25000 report "15000" under the outgoing page's name, then reset home_page_time to 25000.
     */
    fun trackModuleDuration(currentPosition: TabId?, position: TabId) {
        // 埋点    页面模块的停留时长 总和  只要涉及tab切换，就会走，包括当前fragment 跳到子fragment
        SP2Util.putString("home_page_name", getFragmentName(currentFragment)) //更新当前 fragmentName
        if (currentPosition == position) { //防止重复上报的情况
            return
        }
        val pageName = SP2Util.getString("home_page_name")
        val durationTime = ((System.currentTimeMillis()
                - SP2Util.getLong("home_page_time").toLong()).toString())
        SensorsUtils.trackModuleDurationEvent(pageName, durationTime)
        SP2Util.putLong("home_page_time", System.currentTimeMillis())
    }

    /**
     * Each step returns once it handles the press; later steps run only when earlier ones pass.
     */
    override fun onBackPressed() {
        // HomeFragment and ShortVideoFragment get the first chance, so their own modes close
        // before any tab change.
        if (currentFragment is HomeFragment && (currentFragment as HomeFragment).tryBackPressed()) {
            return //清空模式下，返回不执行下面
        }
        // 短视频 退出全屏模式
        if (currentFragment is ShortVideoFragment && (currentFragment as ShortVideoFragment).tryBackPressed()
        ) {
            return
        }
        // 非清新版，点击返回时跳转到首页
        if (!AppConfigHelper.isCleanVersion() && currentTabId != TabId.HOME) {
            // switchTab already notifies with (HOME, previous tab); the extra call then tells the
            // home fragment HOME to HOME. In the clean version any tab goes straight to the exit
            // steps.
            switchTab(TabId.HOME)
            //回到 home 页
            notifyEnterFragment(currentFragment, TabId.HOME, TabId.HOME)
            return
        }
        // 主页面退出的处理逻辑
        // 推出主页面时候的强制推视频弹窗
        if (exitHelp.checkShowQuitForceAd()) {
            // When either exit helper returns true, the press ends here instead of exiting.
            return
        }
        // 退出主页面的时候弹出有福利可以领取的弹窗
        if (exitHelp.checkIsShowWelfareDrawDialog()) {
            return
        }
        //退出应用时
        if (System.currentTimeMillis() - mExitTime > 2000) {
            //弹出toast
            ToastUtils.showToast(getString(R.string.click_exit))
            //记录点击退出的时间
            mExitTime = System.currentTimeMillis()
            // 监听 计费弹窗 并且 两次点击返回时进行特殊处理
            if (CommonBillingHelper.checkSpecialBillingFailed()) {
                // Only on the toast press, and only when the billing check reports the special
                // case, is the special activity finished.
                MainProcessService.finishSpecialActivity()
            }
        } else {
            // This is the second press within 2000 ms. Example: a press at 10000 with mExitTime 0
            // gives 10000 > 2000, so the toast shows and 10000 is stored. A press at 11500 then
            // gives 1500, so downloads are paused and all activities finish; a failure to pause is
            // only logged.
            try {
                FileDownloader.getImpl().pauseAll();
            } catch (e: Exception) {
                e.printStackTrace();
            }
            //退出应用
            ActivityUtils.finishAllActivities()
        }
    }

    /**
     * All subscriptions here are bound to the lifecycle. HomeStyleChangeEvent is sticky, so the
     * last one posted is delivered on subscribe and refreshes the mine label.
     */
    override fun onRegisterEvent() {
        val instance = RxStickyBus.getInstance()
        instance.toObservable(lifecycle, LoginEvent::class.java) { loginEvent -> onLoginEvent(loginEvent) }
        instance.toObservable(lifecycle, LoginOutEvent::class.java) { logoutEvent -> onLoginOutEvent(logoutEvent) }
        instance.toObservable(lifecycle, ThirdStartAppOnlineMessageEvent::class.java) { event -> onThirdOnlineMessage(event) }
        instance.toObservable(lifecycle, HomeExitEvent::class.java) { event -> onSignExitChangeEvent(event) }
        instance.toObservable(lifecycle, MessageStatusEvent::class.java) { event -> refreshMessageStatus(event) }
        instance.toObservableSticky(lifecycle, HomeStyleChangeEvent::class.java) { homeStyleChangeEvent -> updateHomeTabEvent(homeStyleChangeEvent) }
        instance.toObservable<ShowFirstLoginEvent>(
            lifecycle,
            ShowFirstLoginEvent::class.java
        ) { HomeNewRedFirstDialog.tryShowDialog(this) }
        // Any change to the task-center type, such as the one from getUserType after logout,
        // refreshes the floating reward icon for the current scene.
        YouthSpUtils.getTaskCenterType().addObserver(lifecycle) {
            // 新任务模式 进行悬浮金币icon 刷新
            RewardFloatWindowManager.checkRewardVisibleStatus(this@HomeActivity, getCurrentRewardScene());
        }
    }

    private fun updateHomeTabEvent(homeStyleChangeEvent: HomeStyleChangeEvent) {
        initTabData()
    }

    /**
     * If the user agreement was not yet accepted, logging in marks it accepted and runs the
     * delayed init and webview setup that initData skips without it.
     */
    private fun onLoginEvent(loginEvent: LoginEvent) {
        Log.e(TAG, "onLoginEvent:" + LauncherHelper.isPassUserAgreement())
        //登录成功，初始化X5
        if (!LauncherHelper.isPassUserAgreement()) {
            PrefernceUtils.setBoolean(PrefernceUtils.USER_AGREEMENT, true)
            LauncherHelper.delayInit(true)
            //X5
            LauncherHelper.initX5Webview()
        }
        initTaskGuide()
        checkMineTab()
        AppConfigHelper.init(false)
        exitHelp.httpGetExitData()
        DailyWithdrawManager.fetchConfig(this)

        // After 1000 ms, the phone state permission check runs on whatever activity is on top, if
        // it is a GetPermissionActivity.
        RunUtils.runByMainThreadDelayed(Runnable {
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is GetPermissionActivity) {
                topActivity.checkPhoneStatePermission()
            }
        }, 1000);
        // If the task mode no longer matches the class of the shown task fragment, the task tab is
        // selected again.
        if (isNewTask() && currentFragment is TaskCenterFragment) {
            selectTaskTab()
        } else if (!isNewTask() && currentFragment is TaskCenterNewFragment) {
            selectTaskTab()
        }
        HomeNewRedFirstDialog.tryShowDialog(this)
    }

    /**
     * Clears task info, preloads the browse dialog data and re-fetches the user type for the
     * logged-out state.
     */
    private fun onLoginOutEvent(logoutEvent: LoginOutEvent) {
        checkMineTab()
        TaskCenterHelper.clearTaskInfo()
        //预加载签到弹窗数据，登录前调用是无效
        BrowseRedPacketDialog.preLoadBrowseDialogData();
        getUserType()
    }

    private fun onThirdOnlineMessage(thirdStartAppOnlineMessageEvent: ThirdStartAppOnlineMessageEvent?) {
        ThirdStartAppHelper.getInstance().dispatchThirdData(this)
    }

    private fun refreshMessageStatus(messageStatusEvent: MessageStatusEvent?) {
        if (messageStatusEvent?.messageReadBean == null) return;
        // Any positive unread count lights the mine tab dot. Example: replies 0, messages 0 and
        // notices 2 give true.
        var showRedPoint =
                messageStatusEvent?.messageReadBean?.unread_reply!! > 0 ||
                        messageStatusEvent.messageReadBean.unread_message > 0 ||
                        messageStatusEvent.messageReadBean.unread_notice > 0 //系统通知也算
        YouthLogger.e("HomeActivity", "我的tab是否显示红点了？： $showRedPoint")
        mMineTabPoint?.visibility = if (showRedPoint) View.VISIBLE else View.GONE
    }


    /**
     * The fragment and the app, channel and withdraw configs are refreshed only when the current
     * fragment is a HomeBaseFragment; on other tabs, reconnecting does nothing.
     */
    override fun onConnected(networkType: YouthNetworkUtils.NetworkType?) {
        if (YouthNetworkUtils.isConnected()) {
            if (currentFragment != null && currentFragment is HomeBaseFragment) {
                (currentFragment as HomeBaseFragment?)!!.notifyNetChange()
                AppConfigHelper.init()
                AppChannelHelper.init()
                DailyWithdrawManager.fetchConfig(this)
            }
        }
    }

    /**
     * 退出主页面的时候的事件刷新
     * 初始化数据
     *
     * @param signExitEvent 退出主页面的时候的事件回调
     */
    fun onSignExitChangeEvent(signExitEvent: HomeExitEvent?) {
        // Exit data is re-fetched so the back-press dialogs use current values.
        exitHelp.httpGetExitData()
    }

    /**
     * Disconnection needs no handling here; refreshing happens in onConnected.
     */
    override fun onDisconnected() {}

}
