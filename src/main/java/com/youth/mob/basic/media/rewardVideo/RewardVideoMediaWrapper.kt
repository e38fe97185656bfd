/*
 * Provides the shared base for reward video ads: it stores the caller's show, click, close, reward
 * and promotion-reward listeners and hands events from subclasses to them, with one-shot latches
 * that limit show and click reporting. It also builds a per-ad parameter map, checks whether a
 * cached ad has expired, and in debug mode shows the slot details in a toast. Promotion prompts
 * depend on promotionCvrStatus and on promotionAwardVerify staying false. On a click before
 * playback has finished, the click prompt starts a promotion check in MobMediaPromotionManager,
 * and the reward callback of that check pays the promotion reward. handleSlotMediaRequestOutdo
 * reports the final request for BQT and CSJ slots, and its callback stores the assist-click config
 * under mediaId.
 */
package com.youth.mob.basic.media.rewardVideo

import android.graphics.Color
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.analysis.MobAnalysisInteraction
import com.youth.mob.basic.bean.analysis.MobAnalysisParams
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.youth.mob.basic.helper.runBackgroundThread
import com.youth.mob.basic.helper.common.MobCommonHelper
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.manager.promotion.MobMediaPromotionHelper
import com.youth.mob.basic.manager.promotion.MobMediaPromotionManager
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.manager.statistic.MobMediaStatisticHelper
import com.youth.mob.basic.manager.statistic.bean.MobAssistClick
import com.youth.mob.basic.manager.statistic.bean.MobAssistConfig
import com.youth.mob.basic.property.PrivateMobLogger
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 *
 * @desc   : 激励视频广告加载的Wrapper实现类
 */
abstract class RewardVideoMediaWrapper : IRewardVideoMedia {

    private val classTarget = RewardVideoMediaWrapper::class.java.simpleName

    override var mediaShowListener: (() -> Unit)? = null

    override var mediaClickListener: (() -> Unit)? = null

    override var mediaCloseListener: (() -> Unit)? = null

    override var mediaRewardedListener: ((isVerify: Boolean) -> Unit)? = null
    override var showState = false

    override var clickState = false

    override var mediaPromotionRewardListener: ((rewardAction: String, rewardAmount: Int) -> Unit)? = null

    override var lockState = false

    /**
     * Nulls every listener so that no later event reaches the caller, then tells
     * MobMediaPromotionManager to drop any state kept under this mediaId.
     */
    open override fun release() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaRewardedListener = null
        mediaPromotionRewardListener = null
        MobMediaPromotionManager.handleMediaDestroyAction(mediaId)
    }

    open override fun destroy() {
        release()
    }

    /**
     * A random id is created for each wrapper instance and used as the key for promotion-manager
     * state and assist-click configs.
     */
    override val mediaId = UUID.randomUUID().toString()

    protected var mobAssistConfig: MobAssistConfig? = null

    /**
     * Built on first access from mobSlotConfig and mediaRequestInfo, so it keeps the values
     * present at that moment and later changes are not seen. Missing values become empty strings
     * because ConcurrentHashMap rejects null values.
     */
    protected val mediaParams: ConcurrentHashMap<String, Any> by lazy {
        ConcurrentHashMap<String, Any>().apply {
            put("req_id", mobSlotConfig?.mobSlotLog?.requestId ?: "")
            put("pos_id", mediaRequestInfo?.mediaPositionInfo?.positionId ?: "")
            put("slot_id", mobSlotConfig?.slotId ?: "")
            put("slot_type", mobSlotConfig?.slotType ?: "")
            put("slot_cpm", mobSlotConfig?.slotPrice ?: "")
            put("slot_app", mobSlotConfig?.slotAppId ?: "")
            put("slot_plat", mobSlotConfig?.slotPlatform ?: "")
            put("slot_mark", "GM")
        }
    }

    var mobAnalysisParams: MobAnalysisParams? = null

    /**
     * Returns true, meaning expired, when no positive timeout is configured. Otherwise the timeout
     * is in seconds, so 30 gives expiry once more than 30000 ms of elapsedRealtime have passed
     * since mediaResponseTime.
     */
    override fun checkMediaCacheTimeout(): Boolean {
        return if (mediaRequestInfo?.slotMediaCacheTimeout != null && mediaRequestInfo?.slotMediaCacheTimeout ?: 0 > 0) {
            (SystemClock.elapsedRealtime() - mediaResponseTime) > (mediaRequestInfo?.slotMediaCacheTimeout ?: 0) * 1000
        } else true
    }

    /**
     * One-shot latch: the first call returns true and sets showState, and every later call returns
     * false until showState is reset elsewhere.
     */
    fun checkShowReportState(): Boolean {
        if (!showState) {
            showState = true
            return true
        }
        return false
    }

    /**
     * The same one-shot latch as the show check, applied to clickState.
     */
    fun checkClickReportState(): Boolean {
        if (!clickState) {
            clickState = true
            return true
        }
        return false
    }

    fun invokeMediaShowListener() {
        mediaShowListener?.invoke()
    }

    /**
     * The promotion click prompt appears only if the video has not finished playing. The install
     * check runs after every click whether or not the prompt was shown.
     */
    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
        if (!mobVideoPlayCompleted) {
            showMediaPromotionCvrToast("click")
        }
        checkMediaInstallParams()
    }

    fun invokeMediaCloseListener() {
        mediaCloseListener?.invoke()
    }

    fun invokeMediaRewardedListener(awardVerify: Boolean) {
        mediaRewardedListener?.invoke(awardVerify)

    }

    /**
     * Always reports the action "CVR", with the reward amount passed by the promotion check
     * callbacks.
     */
    private fun invokeMediaPromotionRewardListener(rewardAmount: Int) {
        mediaPromotionRewardListener?.invoke("CVR", rewardAmount)
        MobMediaReportHelper.reportMediaPromotionReward(mobSlotConfig, mobAnalysisParams, false, promotionCvrStatus)
    }

    /**
     * Only in debug mode, lists the position, group, policy, tactics, platform, slot id and price
     * in a toast. Any state other than "show" is labelled as a click.
     */
    protected fun showMobMediaInformation(
        state: String, mobSlotConfig: MobSlotConfig, mediaRequestInfo: MediaRequestInfo?
    ) {
        if (MobMediaConstants.debugMode) {
            val fillText = StringBuilder().apply {
                append("中青看点激励视频广告${if (state == "show") "展示" else "点击"}")
                appendLine()
                mediaRequestInfo?.let {
                    append("物理广告位ID: ${it.mediaPositionInfo.positionId}")
                    appendLine()
                    append("策略组: ${it.mediaPositionInfo.groupId}")
                    appendLine()
                    append("策略ID: ${it.mediaPositionInfo.policyId}")
                    appendLine()
                    append("串行组ID: ${it.tacticsId}")
                    appendLine()
                }
                append("广告联盟名称: ${mobSlotConfig.slotPlatform}")
                appendLine()
                append("联盟广告位ID: ${mobSlotConfig.slotId}")
                appendLine()
                append("广告位价格: ${mobSlotConfig.slotPrice}")
            }.toString()
            MobCommonHelper.showPromptToast(fillText)
        }
    }

    protected fun checkMediaPromotionCvrSwitch(): Boolean {
        return MobMediaPromotionHelper.checkPromotionCvrShowRatio(mobSlotConfig, mediaRequestInfo)
    }

    /**
     * Does nothing when the promotion switch is off, when the promotion reward has already been
     * verified, or when the analysis params are missing or invalid. Any action other than "show"
     * or "click" is ignored.
     */
    fun showMediaPromotionCvrToast(action: String) {
        if (!promotionCvrStatus) {
            return
        }
        if (promotionAwardVerify) {
            return
        }
        if (mobAnalysisParams != null && mobAnalysisParams?.checkCvrParamsValidity() == true) {
            mediaRequestInfo?.promotionCvrConfig?.let {
                val trialTimeMessage = "${it.promotionTrialTime}秒"
                val rewardAmountMessage = "${it.promotionAwardAmount}${it.promotionAwardUnit}"
                if (action == "show") {
                    handleMediaShowPromptToast(trialTimeMessage, rewardAmountMessage)
                } else if (action == "click") {
                    handleMediaClickPromptToast(
                        it.promotionTrialTime, trialTimeMessage, it.promotionAwardAmount, rewardAmountMessage
                    )
                }
            }
        }
    }

    /**
     * Stores the interaction type and both messages in MobMediaPromotionManager before anything
     * else. The popup hint appears only for browse, download and deep-link ads.
     */
    private fun handleMediaShowPromptToast(
        trialTimeMessage: String, rewardAmountMessage: String
    ) {
        val interactionType = mobAnalysisParams?.interactionType
        MobMediaPromotionManager.setInteractionType(interactionType)
        MobMediaPromotionManager.setTrialTimeMessage(trialTimeMessage)
        MobMediaPromotionManager.setRewardAmountMessage(rewardAmountMessage)
        when (interactionType) {
            MobAnalysisInteraction.ACTION_BROWSE, MobAnalysisInteraction.ACTION_DOWNLOAD, MobAnalysisInteraction.ACTION_DEEP_LINK -> MobMediaPromotionManager.showPromotionPopupHint()
            else -> {}
        }
    }

    /**
     * Download ads show the prompt at the bottom and browse or deep-link ads show it at the top.
     * Other types start no check. The first lambda builds the prompt and the second grants the
     * reward.
     */
    private fun handleMediaClickPromptToast(
        trialTime: Int, trialTimeMessage: String, rewardAmount: Int, rewardAmountMessage: String
    ) {
        val interactionType = mobAnalysisParams?.interactionType
        MobMediaPromotionManager.setInteractionType(interactionType)
        MobMediaPromotionManager.setTrialTimeMessage(trialTimeMessage)
        MobMediaPromotionManager.setRewardAmountMessage(rewardAmountMessage)
        when (interactionType) {
            MobAnalysisInteraction.ACTION_DOWNLOAD -> {
                MobMediaPromotionManager.startMobMediaPromotionCheck(trialTime, mobAnalysisParams, {
                    // Spans assume the fixed 7-character prefix and 6-character middle text. With
                    // "30秒" (length 3), the trial span covers 7..10 and the reward span starts at
                    // 16.
                    val fillText = SpannableString("浏览或下载试玩$trialTimeMessage，可额外获得${rewardAmountMessage}奖励").apply {
                        setSpan(trialTimeColorSpan, 7, 7 + trialTimeMessage.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        setSpan(
                            rewardAmountColorSpan,
                            7 + trialTimeMessage.length + 6,
                            7 + trialTimeMessage.length + 6 + rewardAmountMessage.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    MobCommonHelper.showMediaPromotionToast(fillText, Gravity.BOTTOM)
                }, {
                    // Set before the listener runs so that later calls to
                    // showMediaPromotionCvrToast return early and no further prompts appear.
                    promotionAwardVerify = true
                    invokeMediaPromotionRewardListener(rewardAmount)
                    // Counts the award under the slot id. Nothing is counted when there is no slot
                    // id.
                    mobSlotConfig?.slotId?.let { MobMediaPromotionHelper.insertPromotionCvrAwardCount(it) }
                })
            }
            MobAnalysisInteraction.ACTION_BROWSE, MobAnalysisInteraction.ACTION_DEEP_LINK -> {
                MobMediaPromotionManager.startMobMediaPromotionCheck(trialTime, mobAnalysisParams, {
                    val fillText = SpannableString("浏览或下载试玩$trialTimeMessage，可额外获得${rewardAmountMessage}奖励").apply {
                        setSpan(trialTimeColorSpan, 7, 7 + trialTimeMessage.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        setSpan(
                            rewardAmountColorSpan,
                            7 + trialTimeMessage.length + 6,
                            7 + trialTimeMessage.length + 6 + rewardAmountMessage.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    MobCommonHelper.showMediaPromotionToast(fillText, Gravity.TOP)
                }, {
                    promotionAwardVerify = true
                    invokeMediaPromotionRewardListener(rewardAmount)
                    mobSlotConfig?.slotId?.let { MobMediaPromotionHelper.insertPromotionCvrAwardCount(it) }
                })
            }
            else -> {}
        }
    }

    /**
     * Lazy, so the span is created once per wrapper and reused by every prompt that wrapper
     * builds.
     */
    internal val trialTimeColorSpan by lazy {
        ForegroundColorSpan(Color.parseColor("#FF55C100"))
    }

    internal val rewardAmountColorSpan by lazy {
        ForegroundColorSpan(Color.parseColor("#FF55C100"))
    }

    /**
     * Records download info only for an app with a known package name that is not yet installed
     * and whose install params pass the check. In every other case it does nothing.
     */
    private fun checkMediaInstallParams() {
        if (!promotionCvrStatus) return
        mobAnalysisParams?.let {
            val appPackageName = it.appPackageName
            if (!appPackageName.isNullOrEmpty() && !it.appInstalled) {
                if (it.checkInstallParams()) {
                    MobMediaCacheManager.insertDownloadMediaInfo(appPackageName, it.transformMediaAppInfo())
                    return
                }
            }
        }
    }

    /**
     * The config is stored on the calling thread so handleSlotMediaRequestOutdo can see it right
     * away. Copying the params into it happens on a background thread, which may also be where
     * mediaParams is first built.
     */
    fun checkMediaPromotionState(mobAssistConfig: MobAssistConfig) {
        this.mobAssistConfig = mobAssistConfig
        runBackgroundThread {
            mobAssistConfig.insertMediaParams(mediaParams)
            MobMediaLogger.e(
                classTarget, "插屏广告命中广告价值提升开关: SlotId=${mobSlotConfig?.slotId}, AssistUniqueId=${mobAssistConfig.assistUniqueId}"
            )
        }
    }

    /**
     * Written from the promotion check callback and read from UI event paths, so volatile makes
     * the update visible across threads.
     */
    @Volatile
    protected var promotionAwardVerify = false

    /**
     * Public switch that every promotion prompt, install check and reward report on this wrapper
     * depends on.
     */
    @Volatile
    var promotionCvrStatus = false

    /**
     * Only read in this class. It suppresses the click prompt once playback has completed.
     */
    protected var mobVideoPlayCompleted = false

    /**
     * Filled by the request-outdo report callback with the assist-click config that is also
     * registered under mediaId.
     */
    protected var mobAssistClick: MobAssistClick? = null

    /**
     * ## 处理代码位广告最终上报成功
     * 仅对BQT和CSJ平台的代码位上报
     */
    open fun handleSlotMediaRequestOutdo(): Unit {
        if (mobSlotConfig?.slotPlatform == "BQT" || mobSlotConfig?.slotPlatform == "CSJ") {
            if (mediaParams.any()) {
                // Works on a copy so that the assist ids are added only to this report and the
                // shared mediaParams map is left unchanged.
                val localMediaParams = ConcurrentHashMap<String, Any>().apply {
                    putAll(mediaParams)
                    mobAssistConfig?.let {
                        put("assist_id", it.assistId)
                        put("assist_uniq_id", it.assistUniqueId)
                    }
                }
                PrivateMobLogger.i(
                    classTarget,
                    "上报代码位广告最终请求成功: MediaId=${mediaId}, SlotKey=${mobSlotConfig?.key}, RequestKey=${mediaRequestInfo?.key}"
                )
                // The callback keeps the returned click config and registers it with the promotion
                // manager under the "RewardVideo" type.
                MobMediaStatisticHelper.reportAssistMediaRequestOutdo(mobSlotConfig?.slotId ?: "", localMediaParams) {
                    mobAssistClick = it
                    MobMediaPromotionManager.insertMediaAssistClickConfig(mediaId, "RewardVideo", it)
                }
            }
        }
    }

}
