/*
 * Hosts a guess-the-song feed: a draw-style video widget from the DP SDK is placed in a child
 * container, and for each video the SDK asks this fragment to inflate and bind a two-option quiz
 * view. A tap on an answer is checked against answeredMap and reported back through the quiz
 * handler. It then opens the result dialog either at once or, on certain feed positions, only
 * after a mixed-media request. A separate server config (initData into initPage) drives the
 * extra-reward banner and fills rewardAction and mediaMixedPositionId, which the answer flow reads
 * later. mPos, set by the page-change callback, is shared by the reward-video cadence, the
 * answered key and the step that advances to the next page.
 */
package cn.callerio.news.ui.guesssong

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.callerio.news.R
import cn.callerio.news.basic.utils.StringUtils
import cn.callerio.news.basic.utils.runMainThreadDelayed
import cn.callerio.news.basic.utils.toJson
import cn.callerio.news.basic.utils.YouthSpanString
import cn.callerio.news.basic.utils.logger.YouthLogger
import cn.callerio.news.databinding.FragmentGuessSongBinding
import cn.callerio.news.mob.cache.helper.ModuleMediaRequestHelper
import cn.callerio.news.mob.loader.MobMixedMediaLoaderHelper
import cn.callerio.news.model.GuessSongConfig
import cn.callerio.news.model.ZqModel
import cn.callerio.news.model.login.AbLoginCallBack
import cn.callerio.news.model.login.LoginModel
import cn.callerio.news.network.RxSchedulers
import cn.callerio.news.network.api.ApiService
import cn.callerio.news.network.model.youthSubscribe
import cn.callerio.news.ui.guesssong.dialog.GuessSongResultDialog
import cn.callerio.news.ui.guesssong.dialog.GuessSongRewardExtraDialog
import cn.callerio.news.ui.homearticle.HomeActivity
import cn.callerio.news.ui.homearticle.HomeBaseFragment
import cn.callerio.news.ui.homearticle.dialog.WxLoginAgreementDialog
import cn.callerio.news.ui.shortvideo2.DPHolder
import cn.callerio.news.ui.splash.helper.AppConfigHelper
import cn.callerio.news.ui.taskcenter.dialog.CommonDoubleRewardDialog
import cn.callerio.news.ui.taskcenter.dialog.CommonDoubleRewardReport
import cn.callerio.news.utils.AnimUtils
import cn.callerio.news.utils.ToastUtils
import cn.callerio.news.utils.UserUtil
import cn.callerio.news.utils.sputils.YouthSpUtils

import com.blankj.utilcode.util.ActivityUtils
import com.bytedance.sdk.dp.DPPageState
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPQuizHandler
import com.bytedance.sdk.dp.IDPWidget
import com.component.common.utils.YouthStatusBarUtils

class GuessSongFragment : HomeBaseFragment() {

    private val TAG = javaClass.simpleName

    /**
     * Created on first access, which is onCreateView; because the lazy value is kept for the
     * fragment's life, every later onCreateView returns this same root view.
     */
    private val binding by lazy { FragmentGuessSongBinding.inflate(layoutInflater) }

    /**
     * Filled by initPage from the server config and passed to GuessSongResultDialog; it stays
     * empty until a config with items has arrived.
     */
    private var rewardAction = ""
    /**
     * Filled by initPage and used as the position id for the mixed-media request made after a
     * correct answer on a reward position.
     */
    private var mediaMixedPositionId = ""
    /**
     * The widget's own fragment, placed into draw_style1_frame by init.
     */
    private var mDrawFragment: Fragment? = null
    /**
     * Built by initDrawWidget; onClickAnswer calls setCurrentPage on it to move the feed on after
     * an answer.
     */
    private var mIDPWidget: IDPWidget? = null
    /**
     * Last position reported by onDPPageChange with a non-null map; it is zero before any page
     * change, and it drives the reward cadence, the answered key and the next-page jump.
     */
    private var mPos = 0
    /**
     * Set by init after the widget is built, so repeated onVisible calls never build or attach a
     * second widget.
     */
    private var isInit = false
    /**
     * True until the first config request reaches success or complete; while it is true, onVisible
     * skips its own refresh, so it does not duplicate the request sent from onViewCreated.
     */
    private var isFirstInit = true
    /**
     * Kept so that initPage can cancel the previous shake before starting another, and onDestroy
     * can stop it.
     */
    private var redPackAnim: ObjectAnimator? = null
    /**
     * Kept so that each newly bound guide hand cancels the one before, and onDestroy can stop it.
     */
    private var guideHandAnim: ValueAnimator? = null

    /**
     * key:位置_视频id
     * value:是否已答题
     */
    private val answeredMap: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Maps a video id to the layout of its correct option; bindItemData fills it, and the
     * page-change callback reads it to auto-select. A rebind of the same video overwrites the
     * entry.
     */
    private val rightButtonLayoutMap: MutableMap<String, ViewGroup> = mutableMapOf()

    /**
     * Only built when a correct answer lands on a reward position, the one place it is used.
     */
    private val mobMixedMediaLoadHelper: MobMixedMediaLoaderHelper by lazy {
        MobMixedMediaLoaderHelper()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the SDK has not started, no draw widget is built here; onVisible builds it once the
        // SDK has started. isInit keeps later calls from replacing the fragment twice.
        if (DPSdk.isStartSuccess()) {
            init()
        }

        // Sends the config request with no video id; its callbacks clear isFirstInit, which lets
        // onVisible refresh on later visits.
        initData()
    }

    /**
     * Stops the banner shake and the guide-hand loop so they do not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        redPackAnim?.cancel()
        guideHandAnim?.cancel()
    }

    /**
     * Fetches the config on the io_main schedulers, so initPage runs on the main thread.
     * isFirstInit is cleared on both success and complete, and a response with null items leaves
     * the screen unchanged.
     */
    private fun initData(videoId: String? = null, onSuccess: ((item: GuessSongConfig) -> Unit)? = null) {
        ApiService.instance.guessSongConfig(videoId)
                .compose(RxSchedulers.io_main())
                .youthSubscribe(success = {
                    isFirstInit = false
                    if (it.items != null) {
                        initPage(it.items)
                        onSuccess?.invoke(it.items)
                    }
                }, complete = {
                    isFirstInit = false
                })
    }

    /**
     * Sets up the extra-reward banner from the config's status: 0 shows the tips and opens an info
     * dialog on click, 1 shakes the red text and claims a reward on click, and any other value
     * hides the banner.
     */
    private fun initPage(item: GuessSongConfig) {

        // In the clean version the banner is hidden and the method returns before rewardAction and
        // mediaMixedPositionId are set; the clean branch of onClickAnswer uses neither.
        if (AppConfigHelper.isCleanVersion()) {
            binding.guessSongExtraLayout.visibility = View.GONE
            return
        }

        rewardAction = item.rewardAction ?: ""
        mediaMixedPositionId = item.youthMediaConfig?.media_mixed_position_id ?: ""
        binding.guessSongExtraTips.text = StringUtils.fromHtmlSafe(item.msg)
        binding.guessSongExtraRedText.text = StringUtils.fromHtmlSafe(item.redMsg)
        when (item.status) {
            0 -> {
                binding.guessSongExtraTips.visibility = View.VISIBLE
                binding.guessSongExtraLayout.visibility = View.VISIBLE
                binding.guessSongExtraLayout.setOnClickListener {
                    GuessSongRewardExtraDialog.showDialog(requireContext(), item.msg ?: "")
                }
            }


            1 -> {
                binding.guessSongExtraTips.visibility = View.GONE
                binding.guessSongExtraLayout.visibility = View.VISIBLE
                // initPage runs again on every refresh, so the old shake is cancelled first;
                // otherwise a new animation would be stacked on the same view each time.
                redPackAnim?.cancel()
                redPackAnim = AnimUtils.shakeAnimation(binding.guessSongExtraRedText, 20, 1500)
                binding.guessSongExtraLayout.setOnClickListener {

                    // A logged-out tap opens the login agreement dialog and sends no reward
                    // request.
                    if (!UserUtil.isLogin()) {
                        showLoginDialog()
                        return@setOnClickListener
                    }

                    // Claims the extra reward. If the response has items, the double-reward dialog
                    // is shown; if items are null or the request fails, only a toast is shown.
                    ApiService.instance.toGetReward2(item.extraRewardAction)
                            .compose(RxSchedulers.io_main())
                            .youthSubscribe(success = {
                                if (it.items != null) {
                                    val dialog = CommonDoubleRewardDialog.showDialog(
                                            activity, CommonDoubleRewardReport(
                                            "${it.items.dialogType}_reward_pop",
                                            "公共奖励弹窗",
                                            null, null,
                                            "common_reward_btn",
                                            null
                                    ), it.items, null
                                    )
                                    // Reloads the config when the dialog closes, so the banner
                                    // reflects the status after the claim.
                                    dialog?.setOnDismissListener { initData() }
                                } else {
                                    ToastUtils.showToast("请稍后再试~")
                                }
                            }, fail = {
                                ToastUtils.showToast("请稍后再试~")
                            })
                }
            }


            else -> {
                binding.guessSongExtraLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the widget once and swaps its fragment into draw_style1_frame.
     * commitAllowingStateLoss keeps the commit from throwing if it runs after the host has saved
     * its state.
     */
    private fun init() {
        if (isInit) {
            return
        }
        initDrawWidget()
        mDrawFragment = mIDPWidget?.fragment
        mDrawFragment?.let {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.draw_style1_frame, it)
                .commitAllowingStateLoss()
        }
        isInit = true
    }

    /**
     * Retries init for the case where the SDK had not yet started when the view was created, and
     * refreshes the banner config on every visit after the first response.
     */
    override fun onVisible() {
        super.onVisible()
        if (DPSdk.isStartSuccess()) {
            init()
        }
        if (!isFirstInit) {
            initData()
        }
    }

    /**
     * Binds one quiz view for one video, called from onQuizBindData. It sets the title and the two
     * options, decides whether a correct answer must first go through a reward video, restores an
     * earlier answer's background and, a limited number of times, animates a hand over the correct
     * option.
     */
    private fun bindItemData(
            view: View,
            options: List<String>,
            answer: Int,
            quizHandler: IDPQuizHandler?,
            lastAnswer: Int,
            videoId: String
    ) {

        view.visibility = View.VISIBLE

        view.findViewById<TextView>(R.id.title).text = if (AppConfigHelper.isCleanVersion()){
            "「 猜出这首歌的名字 」 "
        }else{
            YouthSpanString().apply {
                append("「猜歌名」猜对必得")
                append(
                        "大量金币"
                ) { textColor(Color.parseColor("#FFFFFF00")) }
            }

        }

        val option0Layout = view.findViewById<ViewGroup>(R.id.quiz_option0)
        val option1Layout = view.findViewById<ViewGroup>(R.id.quiz_option1)
        val option0TextView = view.findViewById<TextView>(R.id.quiz_option0_text)
        val option1TextView = view.findViewById<TextView>(R.id.quiz_option1_text)
        val option0Hand = view.findViewById<ImageView>(R.id.quiz_option0_hand)
        val option1Hand = view.findViewById<ImageView>(R.id.quiz_option1_hand)
        val option0WatchIcon = view.findViewById<ImageView>(R.id.quiz_option0_play_icon)
        val option1WatchIcon = view.findViewById<ImageView>(R.id.quiz_option1_play_icon)


        val optionsList = mutableListOf<ViewGroup>()
        optionsList.add(option0Layout)
        optionsList.add(option1Layout)
        val optionsText = mutableListOf<TextView>()
        optionsText.add(option0TextView)
        optionsText.add(option1TextView)
        option0WatchIcon.visibility = View.GONE
        option1WatchIcon.visibility = View.GONE
        // Example with videoIndex 3 and videoInterval 5: positions mPos+1 = 3, 8, 13 give true,
        // and 4 gives false. A stored need-play flag, set by an earlier answer at such a position,
        // also makes any position true. videoInterval must be non-zero once mPos+1 passes
        // videoIndex, because the modulo divides by it.
        val videoIndex = AppConfigHelper.getConfig().guess_song_video_index
        val videoInterval = AppConfigHelper.getConfig().guess_song_video_interval
        //每到第几次显示看视频的按钮
        var showRewardVideo = (YouthSpUtils.getGuessSongNeedPlayVideo().value || (mPos + 1 == videoIndex)
                || (mPos + 1) > videoIndex && ((mPos + 1 - videoIndex) % videoInterval) == 0)
        if (AppConfigHelper.isCleanVersion()) {
            showRewardVideo = false
        }
        // The play icon is shown only on the correct option, and only when a reward video will
        // follow a correct answer.
        option0WatchIcon.visibility = if (answer == 0 && showRewardVideo) View.VISIBLE else View.GONE
        option1WatchIcon.visibility = if (answer == 1 && showRewardVideo) View.VISIBLE else View.GONE
        YouthLogger.d(TAG, "showRewardVideo = $showRewardVideo")
        // Assumes at most two options, because only two option layouts and two text views exist to
        // index into.
        for (i in options.indices) {
            val showRight = i == answer
            // The right or wrong drawable is applied when the option is tapped, or straight away
            // if this option was the earlier answer.
            val typeBg = if (showRight) R.drawable.ic_guess_song_right_btn else R.drawable.ic_guess_song_wrong_btn
            val optionLayout = optionsList[i]
            val optionText = optionsText[i]
            optionText.text = options[i]
            optionLayout.setBackgroundResource(R.drawable.bg_guess_song_btn)
            optionLayout.setOnClickListener {
                // Each option captures its own index, correctness and drawable, so the click
                // handler needs no lookup.
                onClickAnswer(videoId, showRight, optionsList, optionLayout, typeBg, quizHandler, i, showRewardVideo)
            }
            if (showRight) {
                // Records the correct layout under this video id so that the page-change callback
                // can auto-click it.
                rightButtonLayoutMap[videoId] = optionLayout
            }
            if (lastAnswer == i) {
                optionLayout.setBackgroundResource(typeBg)
            }
            // Both hands are hidden on every bind; the block below may show one again over the
            // correct option.
            option0Hand.visibility = View.GONE
            option1Hand.visibility = View.GONE
        }
        // The stored counter grows by one on each bind while it is below 3. Binds that find it at
        // 0, 1 or 2 show the hand, and once it reaches 3 the hand stays hidden.
        if (YouthSpUtils.getGuessSongRightGuideTimesToday().value < 3) {
            (YouthSpUtils.getGuessSongRightGuideTimesToday()).let { guideTimes ->
                guideTimes.value = guideTimes.value + 1
            }
            if (answer == 0) {
                option0Hand.visibility = View.VISIBLE
                guideHandAnim?.cancel()
                guideHandAnim = AnimUtils.showGuideHandAnim(option0Hand, 10, false, 800)
            }
            if (answer == 1) {
                option1Hand.visibility = View.VISIBLE
                guideHandAnim?.cancel()
                guideHandAnim = AnimUtils.showGuideHandAnim(option1Hand, 10, false, 800)
            }
        }
    }

    /**
     * Handles a tap on an option. It needs a login, accepts only one answer per mPos and video id,
     * and reports the chosen index to the SDK. It then shows the result dialog, or first a
     * mixed-media request when the answer is right on a reward position. The dialog's callback
     * reloads the config and moves to page mPos + 1.
     */
    private fun onClickAnswer(
            videoId: String,
            right: Boolean,
            optionsList: MutableList<ViewGroup>,
            buttonLayout: ViewGroup,
            background: Int,
            quizHandler: IDPQuizHandler?,
            index: Int,
            showRewardVideo: Boolean
    ) {

        // Returns before the answer is marked, so the same option can still be tapped after
        // logging in.
        if (!UserUtil.isLogin()) {
            LoginModel().toWxLoginPage(mAct)
            return
        }

        // Clears the first-auto-select flag on any logged-in tap, including the delayed
        // auto-click, so checkAutoSelectRightAnswer no longer clicks after the first answer.
        YouthSpUtils.getGuessSongFirstAutoSelect().value = false

        // 每个视频只能答一次
        if (answeredMap["${mPos}_$videoId"] == true) {
            YouthLogger.d(TAG, "已经答过了")
            return
        }
        // Marked before any dialog or ad, so further taps while they are open are ignored.
        answeredMap["${mPos}_$videoId"] = true

        if (!UserUtil.isLogin()) {
            showLoginDialog()
            return
        }

        // The clean version only toasts the outcome and jumps to the next page; it does not report
        // the answer or show the result dialog.
        if (AppConfigHelper.isCleanVersion()){
            if (right) {
                ToastUtils.showToast("恭喜您答对了")
            }else{
                ToastUtils.showToast("很遗憾，您答错了")
            }
            mIDPWidget?.setCurrentPage(mPos + 1)
        }else{

            // Every option is reset to the neutral background first, so only the chosen one shows
            // the right or wrong look.
            optionsList.forEach {
                it.setBackgroundResource(R.drawable.bg_guess_song_btn)
            }
            // 强制更改膨胀后的一些内容
            buttonLayout.setBackgroundResource(background)
            // 上报答题信息
            quizHandler?.reportResult(index)
            // Shared by both paths below; closing the result dialog reloads the config and
            // advances the feed one page past mPos.
            val showDialogRunnable = Runnable {
                GuessSongResultDialog.showDialog(mAct, right, rewardAction, Runnable {
                    // 请求数据
                    initData()
                    // 滑动到下一个
                    mIDPWidget?.setCurrentPage(mPos + 1)
                })
            }
            // A correct answer on a reward position clears the need-play flag and shows the result
            // dialog from the media request's success callback; the failure callback only shows a
            // toast.
            if (right && showRewardVideo) {
                YouthSpUtils.getGuessSongNeedPlayVideo().value = false
                mobMixedMediaLoadHelper.requestMixedMedia(
                    mAct,
                    "",
                    mediaMixedPositionId,
                    true,
                    false,
                    null, { code, msg ->
                        ModuleMediaRequestHelper.handleMediaRequestFailedToast(
                            mediaMixedPositionId, code, msg
                        )
                    }
                ) { _, _, _ ->
                    showDialogRunnable.run()
                }
            } else {
                // A wrong answer on a reward position sets the need-play flag, so the next bound
                // quiz shows the reward video whatever its position. When showRewardVideo is false
                // the flag is left as it is.
                if (showRewardVideo) {
                    YouthSpUtils.getGuessSongNeedPlayVideo().value = true
                }
                showDialogRunnable.run()
            }
        }
    }

    // 检测是否自动选择了正确答案
    private fun checkAutoSelectRightAnswer(rightView: ViewGroup?) {
        // Auto-clicks only when the fragment is visible, the user is logged in, a correct layout
        // is known for the video and the flag is still set; the click fires 3000 ms later.
        if (isVisible && UserUtil.isLogin() && rightView != null && YouthSpUtils.getGuessSongFirstAutoSelect().value) {
            runMainThreadDelayed(3000) {
                rightView.performClick()
            }
        }
    }

    /**
     * After the agreement dialog is accepted it runs wxLogin. On success it finds a HomeActivity
     * in the activity stack and switches it to the guess-song tab; if none is found, nothing
     * switches.
     */
    private fun showLoginDialog() {
        WxLoginAgreementDialog.showDialog(mAct) {
            ZqModel.getLoginModel().wxLogin(object : AbLoginCallBack() {
                override fun onSuccess() {
                    val homeActivity = ActivityUtils.getActivityList().firstOrNull {
                        it.javaClass == HomeActivity::class.java
                    }
                    (homeActivity as? HomeActivity)?.switchTab(HomeActivity.TabId.GUESS_SONG)
                }
            }, "", "", false)
        }
    }

    override fun onResume() {
        super.onResume()
        // The status bar is applied again on every resume.
        initStatusBar()

    }

    override fun initStatusBar() {
        YouthStatusBarUtils.setStatusBar(this, statusBarColor(), false, false)
    }

    /**
     * Builds the draw widget's parameters and listeners. Most callbacks only log; the ones that
     * change state are the two-argument page change, which sets mPos and may auto-select,
     * onCreateQuizView, and onQuizBindData, which hands each quiz to bindItemData.
     */
    private fun initDrawWidget() {
        // 创建draw功能接口入参
        val params: DPWidgetDrawParams = DPWidgetDrawParams.obtain()
            .adOffset(0)
            .quizMode(1) // quiz样式
            .hideClose(true, null)
            .listener(object : IDPDrawListener() {
                override fun onDPRefreshFinish() {
                    YouthLogger.d(TAG, "onDPRefreshFinish")
                }


                // This overload only logs; mPos is updated in the overload that also receives the
                // feed map.
                override fun onDPPageChange(position: Int) {
                    YouthLogger.d(TAG, "onDPPageChange: $position")
                }

                override fun onDPPageChange(position: Int, map: Map<String, Any>?) {
                    // With a null map, mPos keeps its old value and no auto-select is tried.
                    if (map == null) {
                        return
                    }
                    mPos = position
                    // A missing group_id gives the string "null", since toString on a null Any?
                    // yields that text.
                    val videoId = map["group_id"].toString()
                    checkAutoSelectRightAnswer(rightButtonLayoutMap[videoId])
                    YouthLogger.d(TAG, "onDPPageChange: $position, map = $map")
                }

                override fun onCreateQuizView(container: ViewGroup): View {
                    val view =
                        LayoutInflater.from(container.context).inflate(R.layout.media_layout_quiz, container, false)
                    YouthLogger.d(TAG, "onCreateQuizView")
                    return view
                }

                override fun onQuizBindData(
                    view: View,
                    options: List<String>,
                    answer: Int,
                    lastAnswer: Int,
                    quizHandler: IDPQuizHandler?,
                    feedParamsForCallback: Map<String, Any>?
                ) {
                    super.onQuizBindData(view, options, answer, lastAnswer, quizHandler, feedParamsForCallback)
                    YouthLogger.d(
                        TAG,
                        "onQuizBindData: options:${listToString(options)}, " +
                                "answer = $answer, " +
                                "last answer = $lastAnswer, " +
                                "feedParams = ${feedParamsForCallback.toJson()} "
                    )
                    // When feedParamsForCallback or its group_id is null, the id becomes the
                    // string "null", and answeredMap and rightButtonLayoutMap share that key.
                    val videoId = feedParamsForCallback?.get("group_id").toString()
                    bindItemData(view, options, answer, quizHandler, lastAnswer, videoId)

                }

                override fun onDPVideoPlay(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPVideoPlay map = $map")
                }

                override fun onDPVideoOver(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPVideoOver map = $map")
                }

                override fun onDPVideoCompletion(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPVideoCompletion map = $map")
                }

                override fun onDPClose() {
                    YouthLogger.d(TAG, "onDPClose")
                }

                override fun onDPReportResult(isSucceed: Boolean) {
                    YouthLogger.d(TAG, "onDPReportResult isSucceed = $isSucceed")
                }

                override fun onDPPageStateChanged(pageState: DPPageState) {
                    YouthLogger.d(TAG, "onDPPageStateChanged pageState = $pageState")
                }


                override fun onDPReportResult(isSucceed: Boolean, map: Map<String, Any>) {
                    YouthLogger.d(TAG, "onDPReportResult isSucceed = $isSucceed, map = $map")
                }

                override fun onDPRequestStart(map: Map<String, Any>?) {
                    YouthLogger.d(TAG, "onDPRequestStart")
                }

                override fun onDPRequestSuccess(list: List<Map<String, Any>>?) {
                    // A null list ends the callback without logging.
                    val values = list ?: return
                    values.indices.forEach {
                        YouthLogger.d(TAG, "onDPRequestSuccess i = $it, map = ${values[it]}")
                    }
                }

                override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
                    if (map == null) {
                        YouthLogger.d(TAG, "onDPRequestFail code = $code, msg = $msg")
                    } else {
                        YouthLogger.d(TAG, "onDPRequestFail  code = $code, msg = $msg, map = $map")
                    }
                }

                override fun onDPClickAuthorName(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPClickAuthorName map = $map")
                }

                override fun onDPClickAvatar(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPClickAvatar map = $map")
                }

                override fun onDPClickComment(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPClickComment map = $map")
                }

                override fun onDPClickLike(isLike: Boolean, map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPClickLike isLike = $isLike, map = $map")
                }


                override fun onDPVideoPause(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPVideoPause map = $map")
                }

                override fun onDPVideoContinue(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPVideoContinue map = $map")
                }

                override fun onDPClickShare(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPClickShare map = $map")
                }

            })
            .adListener(object : IDPAdListener {
                override fun onDPAdRequest(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdRequest map =  $map")
                }

                override fun onDPAdRequestSuccess(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdRequestSuccess map = $map")
                }

                override fun onDPAdRequestFail(code: Int, msg: String, map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdRequestFail map = $map")
                }

                override fun onDPAdFillFail(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdFillFail map = $map")
                }

                override fun onDPAdShow(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdShow map = $map")
                }

                override fun onDPAdPlayStart(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdPlayStart map = $map")
                }

                override fun onDPAdPlayPause(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdPlayPause map = $map")
                }

                override fun onDPAdPlayContinue(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdPlayContinue map = $map")
                }

                override fun onDPAdPlayComplete(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdPlayComplete map = $map")
                }

                override fun onDPAdClicked(map: Map<String, Any?>) {
                    YouthLogger.d(TAG, "onDPAdClicked map = $map")
                }
            })
        // 创建widget
        mIDPWidget = DPHolder.getInstance().buildDrawWidget(params)
    }

    /**
     * Joins the options with commas for logging. Example: ["A","B"] builds "A,B," and the last
     * comma is removed to give "A,B". A null or empty list returns "" before the builder is used,
     * so deleteCharAt never runs on an empty builder.
     */
    private fun listToString(list: List<String>?): String {
        if (list == null || list.isEmpty()) {
            return ""
        }
        val stringBuilder = StringBuilder()
        list.forEach {
            stringBuilder.append(it).append(",")
        }
        stringBuilder.deleteCharAt(stringBuilder.length - 1)
        return stringBuilder.toString()
    }

    override fun getFragmentName(): String {
        return "猜歌"
    }

    override fun isHomeFragment(): Boolean {
        return true
    }


}
