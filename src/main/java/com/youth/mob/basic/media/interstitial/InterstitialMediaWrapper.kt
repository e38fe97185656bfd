/*
 * Wraps one interstitial ad with the shared bookkeeping that its subclasses use: one-shot show and
 * click gates, a cache-expiry check, listener dispatch and a debug toast. A click runs the host
 * click listener. When promotion conversion is on, it then shows a colored prompt toast and starts
 * a timed check in MobMediaPromotionManager, whose reward callback sets promotionAwardVerify so no
 * further prompts appear. For an app that is not yet installed, the click also writes a download
 * record to MobMediaCacheManager. A bid-win report for two platforms sends mediaParams plus any
 * assist IDs and registers the returned assist click under mediaId.
 */
package com.youth.mob.basic.media.interstitial

import android.graphics.Color
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.analysis.MobAnalysisInteraction
import com.youth.mob.basic.bean.analysis.MobAnalysisParams
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.manager.MobMediaCacheManager
import com.youth.mob.basic.helper.common.MobCommonHelper
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.helper.runBackgroundThread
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
 * 插屏广告代理类
 */
abstract class InterstitialMediaWrapper : IInterstitialMedia {

    /**
     * Tag used by the log calls below.
     */
    private val classTarget: String = InterstitialMediaWrapper::class.java.simpleName

    /**
     * Random per instance; the key this ad uses in MobMediaPromotionManager, both for registering
     * assist clicks and on release.
     */
    override val mediaId: String = UUID.randomUUID().toString()

    /**
     * Set by checkShowReportState on the first show, so later calls to that gate return false.
     */
    override var showState: Boolean = false

    /**
     * Same one-shot role for clicks, set by checkClickReportState.
     */
    override var clickState: Boolean = false

    override var lockState: Boolean = false

    /**
     * Host callbacks. release nulls all four, and each invoke helper uses a safe call, so an
     * invoke after release does nothing.
     */
    override var mediaShowListener: (() -> Unit)? = null

    override var mediaClickListener: (() -> Unit)? = null

    override var mediaCloseListener: (() -> Unit)? = null

    /**
     * Receives the action "CVR" and the configured award amount when the promotion check grants
     * the reward.
     */
    override var mediaPromotionRewardListener: ((rewardAction: String, rewardAmount: Int) -> Unit)? = null

    /**
     * 关联的数据分析 Params 对象
     */
    var mobAnalysisParams: MobAnalysisParams? = null

    /**
     * 转化归因点击 Click 对象
     */
    protected var mobAssistClick: MobAssistClick? = null

    /**
     * 强化扶持配置参数
     */
    protected var mobAssistConfig: MobAssistConfig? = null

    /**
     * 推广转化提示开启状态
     */
    @Volatile
    var promotionCvrStatus: Boolean = false

    /**
     * 推广转化奖励验证状态位
     */
    @Volatile
    protected var promotionAwardVerify: Boolean = false

    /**
     * 广告代码位参数
     */
    protected val mediaParams: ConcurrentHashMap<String, Any> by lazy {
        // Built on first access from whatever mobSlotConfig and mediaRequestInfo hold at that
        // moment. A missing value becomes an empty string, and later changes to either object are
        // not reflected in the map.
        ConcurrentHashMap<String, Any>().also {
            it["req_id"] = mobSlotConfig?.mobSlotLog?.requestId ?: ""
            it["pos_id"] = mediaRequestInfo?.mediaPositionInfo?.positionId ?: ""
            it["slot_id"] = (mobSlotConfig?.slotId ?: "")
            it["slot_type"] = (mobSlotConfig?.slotType ?: "")
            it["slot_cpm"] = (mobSlotConfig?.slotPrice ?: "")
            it["slot_app"] = (mobSlotConfig?.slotAppId ?: "")
            it["slot_plat"] = (mobSlotConfig?.slotPlatform ?: "")
        }
    }

    /**
     * 试玩时长提示文本颜色
     */
    internal val trialTimeColorSpan: ForegroundColorSpan by lazy {
        // Parsed once and shared by every prompt string this instance builds.
        ForegroundColorSpan(Color.parseColor("#FFFF6C00"))
    }

    /**
     * 奖励文本提示文本颜色
     */
    internal val rewardAmountColorSpan: ForegroundColorSpan by lazy {
        ForegroundColorSpan(Color.parseColor("#FFFF3B30"))
    }

    /**
     * Returns true, meaning expired, when no positive timeout is configured, so such ads are
     * always treated as stale.
     */
    override fun checkMediaCacheTimeout(): Boolean {
        // 检测广告缓存过期
        return if (mediaRequestInfo?.slotMediaCacheTimeout != null
            && (mediaRequestInfo?.slotMediaCacheTimeout ?: 0) > 0
        ) {
            // The timeout is in seconds and is compared in milliseconds on the elapsed-realtime
            // clock, so mediaResponseTime must come from that same clock. For example, timeout
            // 1800 with a response 1,800,001 ms ago gives 1,800,001 > 1,800,000, so the ad is
            // expired.
            val elapsedTime = SystemClock.elapsedRealtime() - mediaResponseTime
            elapsedTime > (mediaRequestInfo?.slotMediaCacheTimeout ?: 0) * 1000
        } else {
            true
        }
    }

    /**
     * Drops the host callbacks, then tells the promotion manager to drop this ad's state by
     * mediaId.
     */
    override fun release() {
        mediaShowListener = null
        mediaClickListener = null
        mediaCloseListener = null
        mediaPromotionRewardListener = null
        MobMediaPromotionManager.handleMediaDestroyAction(mediaId)
    }

    /**
     * Same effect as release; there is no extra teardown here.
     */
    override fun destroy() {
        release()
    }

    /**
     * One-shot gate: only the first call flips showState and returns true, and every later call
     * returns false. Callers that report only on true therefore report a show once.
     */
    fun checkShowReportState(): Boolean {
        return if (!showState) {
            showState = true
            true
        } else {
            false
        }
    }

    /**
     * Same one-shot gate, applied to clickState.
     */
    fun checkClickReportState(): Boolean {
        return if (!clickState) {
            clickState = true
            true
        } else {
            false
        }
    }

    fun invokeMediaShowListener() {
        mediaShowListener?.invoke()
    }

    /**
     * Order matters: the host listener runs first, then the promotion prompt and timed check, then
     * the download record. The promotion step returns early unless conversion is on and no reward
     * has been granted yet.
     */
    fun invokeMediaClickListener() {
        mediaClickListener?.invoke()
        showMediaPromotionCvrToast("click")
        checkMediaInstallParams()
    }

    fun invokeMediaCloseListener() {
        mediaCloseListener?.invoke()
    }

    /**
     * Fires the host reward callback, then reports the reward together with the current
     * promotionCvrStatus.
     */
    private fun invokeMediaPromotionRewardListener(awardAmount: Int) {
        mediaPromotionRewardListener?.invoke("CVR", awardAmount)
        MobMediaReportHelper.reportMediaPromotionReward(
            mobSlotConfig,
            mobAnalysisParams,
            promotionCvrStatus = promotionCvrStatus
        )
    }

    /**
     * Debug-only toast listing how this ad was routed. A state of "show" picks the show header,
     * and any other value picks the click header. The position, group, policy and serial-group
     * lines appear only when mediaRequestInfo is non-null, and the final price line has no
     * trailing newline.
     */
    fun checkShowMediaInfo(
        state: String,
        mobSlotConfig: MobSlotConfig,
        mediaRequestInfo: MediaRequestInfo?
    ) {
        if (MobMediaConstants.debugMode) {
            val showMessageBuilder = StringBuilder()
            showMessageBuilder.append(
                "${if (state == "show") {
                    "示例应用插屏广告展示"
                } else {
                    "示例应用插屏广告点击"
                }}"
            ).append("\n")
            if (mediaRequestInfo != null) {
                showMessageBuilder.append("物理广告位ID: ${mediaRequestInfo.mediaPositionInfo.positionId}")
                    .append("\n")
                showMessageBuilder.append("策略组: ${mediaRequestInfo.mediaPositionInfo.groupId}")
                    .append("\n")
                showMessageBuilder.append("策略ID: ${mediaRequestInfo.mediaPositionInfo.policyId}")
                    .append("\n")
                showMessageBuilder.append("串行组ID: ${mediaRequestInfo.tacticsId}")
                    .append("\n")
            }
            showMessageBuilder.append("广告联盟名称: ${mobSlotConfig.slotPlatform}")
                .append("\n")
            showMessageBuilder.append("联盟广告位ID: ${mobSlotConfig.slotId}")
                .append("\n")
            showMessageBuilder.append("广告位价格: ${mobSlotConfig.slotPrice}")
            MobCommonHelper.showPromptToast(showMessageBuilder.toString())
        }
    }

    /**
     * 检查是否命中推广转化展示比例
     */
    protected fun checkMediaPromotionCvrSwitch(): Boolean {
        // Delegates the sampling decision for the conversion prompt to MobMediaPromotionHelper,
        // using this ad's slot and request info.
        return MobMediaPromotionHelper.checkPromotionCvrShowRatio(
            mobSlotConfig,
            mediaRequestInfo
        )
    }

    /**
     * 展示推广转化提示
     */
    fun showMediaPromotionCvrToast(action: String) {
        // Nothing is shown while the prompt is switched off or after the reward has been granted,
        // so a rewarded ad stops prompting.
        if (!promotionCvrStatus || promotionAwardVerify) {
            return
        }
        // Without a promotion config no prompt is shown. The messages come from string templates,
        // so a null field renders as the text "null". For example, trial time 15 gives "15秒", and
        // amount 100 with unit U gives "100U".
        if (mediaRequestInfo?.promotionCvrConfig != null) {
            val promotionCvrConfig = mediaRequestInfo?.promotionCvrConfig
            val trialTimeMessage = "${promotionCvrConfig?.promotionTrialTime}秒"
            val rewardAmountMessage =
                "${promotionCvrConfig?.promotionAwardAmount}${promotionCvrConfig?.promotionAwardUnit}"
            // Only "show" and "click" do anything; any other action is ignored. The click path
            // also passes the raw numbers, using 0 when a value is missing.
            when (action) {
                "show" -> {
                    handleMediaShowPromptToast(trialTimeMessage, rewardAmountMessage)
                }

                "click" -> {
                    handleMediaClickPromptToast(
                        promotionCvrConfig?.promotionTrialTime ?: 0,
                        trialTimeMessage,
                        promotionCvrConfig?.promotionAwardAmount ?: 0,
                        rewardAmountMessage
                    )
                }
            }
        }
    }

    /**
     * 展示广告时提示
     */
    private fun handleMediaShowPromptToast(trialTimeMessage: String, rewardAmountMessage: String) {
        // All three branches build the same prompt and show it at the top. The fixed prefix before
        // the trial time is 9 characters and the text between the two values is 6 characters; the
        // span offsets encode both lengths.
        when (mobAnalysisParams?.interactionType) {
            MobAnalysisInteraction.ACTION_DOWNLOAD -> {
                val promptMessageBuilder =
                    SpannableString("点击广告后浏览试玩${trialTimeMessage}，可额外获得$rewardAmountMessage")
                // For example, "15秒" (length 3) colors characters 9 to 12, and the reward span
                // starts at 15 + 3 = 18 and runs for the reward text's length. Changing the
                // template text means changing these offsets too.
                promptMessageBuilder.setSpan(
                    trialTimeColorSpan,
                    9,
                    9 + trialTimeMessage.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                promptMessageBuilder.setSpan(
                    rewardAmountColorSpan,
                    15 + trialTimeMessage.length,
                    15 + trialTimeMessage.length + rewardAmountMessage.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                MobCommonHelper.showMediaPromotionToast(promptMessageBuilder, Gravity.TOP)
            }

            MobAnalysisInteraction.ACTION_BROWSE -> {
                val promptMessageBuilder =
                    SpannableString("点击广告后浏览试玩${trialTimeMessage}，可额外获得$rewardAmountMessage")
                promptMessageBuilder.setSpan(
                    trialTimeColorSpan,
                    9,
                    9 + trialTimeMessage.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                promptMessageBuilder.setSpan(
                    rewardAmountColorSpan,
                    15 + trialTimeMessage.length,
                    15 + trialTimeMessage.length + rewardAmountMessage.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                MobCommonHelper.showMediaPromotionToast(promptMessageBuilder, Gravity.TOP)
            }

            else -> {
                val promptMessageBuilder =
                    SpannableString("点击广告后浏览试玩${trialTimeMessage}，可额外获得$rewardAmountMessage")
                promptMessageBuilder.setSpan(
                    trialTimeColorSpan,
                    9,
                    9 + trialTimeMessage.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                promptMessageBuilder.setSpan(
                    rewardAmountColorSpan,
                    15 + trialTimeMessage.length,
                    15 + trialTimeMessage.length + rewardAmountMessage.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                MobCommonHelper.showMediaPromotionToast(promptMessageBuilder, Gravity.TOP)
            }
        }
    }

    /**
     * 点击广告时提示
     */
    private fun handleMediaClickPromptToast(
        trialTime: Int,
        trialTimeMessage: String,
        rewardAmount: Int,
        rewardAmountMessage: String
    ) {
        // Writes the interaction type and both messages onto the shared manager, so the most
        // recently clicked ad overwrites the values of any earlier one.
        MobMediaPromotionManager.interactionType = mobAnalysisParams?.interactionType
        MobMediaPromotionManager.trialTimeMessage = trialTimeMessage
        MobMediaPromotionManager.rewardAmountMessage = rewardAmountMessage
        when (mobAnalysisParams?.interactionType) {
            MobAnalysisInteraction.ACTION_DOWNLOAD -> {
                // The first lambda shows the in-progress prompt, at the bottom for downloads. The
                // second lambda grants the reward. When each lambda runs is decided by
                // MobMediaPromotionManager.
                MobMediaPromotionManager.startMobMediaPromotionCheck(
                    trialTime,
                    mobAnalysisParams,
                    {
                        val promptMessageBuilder =
                            SpannableString("浏览试玩${trialTimeMessage}，可额外获得${rewardAmountMessage}奖励")
                        // Here the prefix is 4 characters and the gap is 6, so for "15秒" the trial
                        // span covers 4 to 7 and the reward span starts at 13.
                        promptMessageBuilder.setSpan(
                            trialTimeColorSpan,
                            4,
                            4 + trialTimeMessage.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        promptMessageBuilder.setSpan(
                            rewardAmountColorSpan,
                            10 + trialTimeMessage.length,
                            10 + trialTimeMessage.length + rewardAmountMessage.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        MobCommonHelper.showMediaPromotionToast(
                            promptMessageBuilder,
                            Gravity.BOTTOM
                        )
                    }, {
                        // Set before notifying, so any later showMediaPromotionCvrToast call
                        // returns early. The award is then counted per slotId, and counting is
                        // skipped when there is no slot ID.
                        promotionAwardVerify = true
                        invokeMediaPromotionRewardListener(rewardAmount)
                        mobSlotConfig?.slotId?.also {
                            MobMediaPromotionHelper.insertPromotionCvrAwardCount(it)
                        }
                    }
                )
            }

            // Browse and deep-link ads follow the same flow as downloads, except that the prompt
            // is shown at the top. The else branch below is identical to this one.
            MobAnalysisInteraction.ACTION_BROWSE, MobAnalysisInteraction.ACTION_DEEP_LINK -> {
                MobMediaPromotionManager.startMobMediaPromotionCheck(
                    trialTime,
                    mobAnalysisParams,
                    {
                        val promptMessageBuilder =
                            SpannableString("浏览试玩${trialTimeMessage}，可额外获得${rewardAmountMessage}奖励")
                        promptMessageBuilder.setSpan(
                            trialTimeColorSpan,
                            4,
                            4 + trialTimeMessage.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        promptMessageBuilder.setSpan(
                            rewardAmountColorSpan,
                            10 + trialTimeMessage.length,
                            10 + trialTimeMessage.length + rewardAmountMessage.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        MobCommonHelper.showMediaPromotionToast(
                            promptMessageBuilder,
                            Gravity.TOP
                        )
                    }, {
                        promotionAwardVerify = true
                        invokeMediaPromotionRewardListener(rewardAmount)
                        mobSlotConfig?.slotId?.also {
                            MobMediaPromotionHelper.insertPromotionCvrAwardCount(it)
                        }
                    }
                )
            }

            else -> {
                MobMediaPromotionManager.startMobMediaPromotionCheck(
                    trialTime,
                    mobAnalysisParams,
                    {
                        val promptMessageBuilder =
                            SpannableString("浏览试玩${trialTimeMessage}，可额外获得${rewardAmountMessage}奖励")
                        promptMessageBuilder.setSpan(
                            trialTimeColorSpan,
                            4,
                            4 + trialTimeMessage.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        promptMessageBuilder.setSpan(
                            rewardAmountColorSpan,
                            10 + trialTimeMessage.length,
                            10 + trialTimeMessage.length + rewardAmountMessage.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        MobCommonHelper.showMediaPromotionToast(
                            promptMessageBuilder,
                            Gravity.TOP
                        )
                    }, {
                        promotionAwardVerify = true
                        invokeMediaPromotionRewardListener(rewardAmount)
                        mobSlotConfig?.slotId?.also {
                            MobMediaPromotionHelper.insertPromotionCvrAwardCount(it)
                        }
                    }
                )
            }
        }
    }

    /**
     * Records download info only when promotion conversion is on, analysis params exist, a package
     * name is present, the app is not installed and the params pass checkInstallParams. Any failed
     * check returns silently.
     */
    private fun checkMediaInstallParams() {
        if (!promotionCvrStatus || mobAnalysisParams == null) {
            return
        }
        val packageName = mobAnalysisParams?.appPackageName
        if (packageName.isNullOrEmpty()) {
            return
        }

        if (!mobAnalysisParams!!.appInstalled) {
            PrivateMobLogger.e(classTarget, "解析到插屏广告的包名为: $packageName")
            if (!mobAnalysisParams!!.checkInstallParams()) {
                return
            }
            // Keyed by package name, with the app info converted from the analysis params.
            MobMediaCacheManager.insertDownloadMediaInfo(
                packageName,
                mobAnalysisParams!!.transformMediaAppInfo()
            )
        }
    }

    /**
     * Stores the assist config immediately so handleSlotMediaRequestOutdo can attach its IDs, then
     * merges mediaParams into it off the calling thread.
     */
    fun checkMediaPromotionState(mobAssistConfig: MobAssistConfig) {
        // 异步插入归因配置参数
        this.mobAssistConfig = mobAssistConfig
        runBackgroundThread {
            // If mediaParams has not been accessed yet, its first access happens here on the
            // background thread, which fixes its values at that moment.
            mobAssistConfig.insertMediaParams(mediaParams)
            MobMediaLogger.e(
                classTarget,
                "插屏广告命中广告价值提升开关: SlotId=${mobSlotConfig?.slotId}, AssistUniqueId=${mobAssistConfig.assistUniqueId}"
            )
        }
    }

    /**
     * 处理竞价成功策略上报
     */
    open fun handleSlotMediaRequestOutdo() {
        // Bid-win reporting applies only to the "BQT" and "CSJ" platforms; every other platform
        // returns here.
        if (mobSlotConfig?.slotPlatform != "BQT" && mobSlotConfig?.slotPlatform != "CSJ") {
            return
        }
        // 发送竞价请求成功上报
        if (mediaParams.isNotEmpty()) {
            // Copies the params so the assist IDs are added to this report only, leaving
            // mediaParams unchanged.
            val reportMediaParams = ConcurrentHashMap<String, Any?>()
            reportMediaParams.putAll(mediaParams)
            mobAssistConfig?.also { mobAssistConfig ->
                reportMediaParams["assist_id"] = mobAssistConfig.assistId
                reportMediaParams["assist_uniq_id"] = mobAssistConfig.assistUniqueId
            }
            PrivateMobLogger.i(
                classTarget,
                "上报代码位请求结果竞价成功: MediaId=$mediaId, SlotKey=${mobSlotConfig?.key}, RequestKey=${mediaRequestInfo?.key}"
            )
            MobMediaStatisticHelper.reportAssistMediaRequestOutdo(
                mobSlotConfig?.slotId ?: "",
                reportMediaParams
            ) {
                // Saves the assist click returned by the report and registers it with the
                // promotion manager under mediaId, with the type "Interstitial".
                mobAssistClick = it
                MobMediaPromotionManager.insertMediaAssistClickConfig(
                    mediaId,
                    "Interstitial",
                    it
                )
            }
        }
    }
}
