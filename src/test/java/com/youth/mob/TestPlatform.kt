/*
 * A fake ad platform and two fake media for tests. TestPlatform records its initial info, adds
 * itself to the library's shared platform map and reports success through the initial callback. It
 * answers reward video and interstitial requests by building a media that loads through loadSlot,
 * and answers the other ad types with error 27003. loadSlot decides fill from the slot id and logs
 * request and response on the slot log. The media classes expose click, reward and close, so a
 * test can fire the events that the wrapper base classes turn into listener calls and reports.
 */
package com.youth.mob

import android.app.Activity
import android.os.SystemClock
import com.youth.mob.basic.IPlatform
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.bean.params.inner.PlatformInitialInfo
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import com.youth.mob.basic.manager.report.MobMediaReportHelper
import com.youth.mob.basic.media.interstitial.IInterstitialMedia
import com.youth.mob.basic.media.interstitial.InterstitialMediaWrapper
import com.youth.mob.basic.media.listFlow.IListFlowMedia
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.basic.media.rewardVideo.RewardVideoMediaWrapper
import com.youth.mob.basic.media.templateMaterial.ITemplateMaterialMedia
import com.youth.mob.basic.media.view.drawFeed.IDrawFeedMedia
import com.youth.mob.basic.media.view.splash.ISplashMedia

/** A small ad platform for tests: registers on initial, serves interstitial and reward video whose SDK events the test fires. */
open class TestPlatform(override val platformName: String) : IPlatform {
    override val platformVersion = "test"
    /**
     * Becomes true only in initial and is never reset here.
     */
    override var initialSuccess = false
    /**
     * Kept so tests can check the app id and key the library passed in.
     */
    var initialInfo: PlatformInitialInfo? = null
    var characteristicValue: String? = null

    override fun initial(platformInitialInfo: PlatformInitialInfo, platformInitialParams: PlatformInitialParams) {
        initialInfo = platformInitialInfo
        // Registers in the process-wide map before invoking the callback, so the map already holds
        // this platform when the callback runs.
        MobMediaConstants.platforms[platformName] = this
        initialSuccess = true
        platformInitialParams.platformInitialCallback?.invoke(platformName, true)
    }

    override fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IRewardVideoMedia>) {
        TestRewardVideoMedia(mediaRequestParams.mobSlotConfig, mediaRequestParams.mediaRequestInfo).also {
            // The media reaches the result wrapper only when loadSlot reports fill; otherwise a
            // null media with code 40001 goes back, e.g. slotId "empty" yields
            // MobMediaRequestResultWrapper(null, 40001, "no fill").
            it.load { ok -> mediaRequestParams.requestResultWrapper(if (ok) MobMediaRequestResultWrapper(it) else MobMediaRequestResultWrapper(null, 40001, "no fill")) }
        }
    }

    override fun requestInterstitial(mediaRequestParams: MediaRequestParams<IInterstitialMedia>) {
        TestInterstitialMedia(mediaRequestParams.mobSlotConfig, mediaRequestParams.mediaRequestInfo).also {
            it.load { ok -> mediaRequestParams.requestResultWrapper(if (ok) MobMediaRequestResultWrapper(it) else MobMediaRequestResultWrapper(null, 40001, "no fill")) }
        }
    }

    override fun requestSplash(mediaRequestParams: MediaRequestParams<ISplashMedia>) = unsupported(mediaRequestParams)
    override fun requestListFlow(mediaRequestParams: MediaRequestParams<IListFlowMedia>) = unsupported(mediaRequestParams)
    override fun requestDrawFeed(mediaRequestParams: MediaRequestParams<IDrawFeedMedia>) = unsupported(mediaRequestParams)
    override fun requestTemplateMaterial(mediaRequestParams: MediaRequestParams<ITemplateMaterialMedia>) = unsupported(mediaRequestParams)

    /**
     * Splash, list flow, draw feed and template material answer at once with a null media and code
     * 27003, so those requests fail without any load.
     */
    private fun <T> unsupported(params: MediaRequestParams<T>) = params.requestResultWrapper(MobMediaRequestResultWrapper(null, 27003, "暂不支持"))

    override fun updateUserCharacteristicValue(value: String?) {
        // Stores the value unchanged, null included, so a test can read what the library
        // forwarded.
        characteristicValue = value
    }
}

/** Fill decided by the slot: slotId "empty" gets no fill. */
private fun loadSlot(slot: MobSlotConfig, result: (Boolean) -> Unit) {
    // Records the request time before the fill decision and the response result after it; when
    // mobSlotLog is null nothing is logged.
    slot.mobSlotLog?.insertSlotRequestTime()
    // Any slot id other than "empty" fills, an empty string included.
    val ok = slot.slotId != "empty"
    slot.mobSlotLog?.insertSlotResponseResult(ok)
    // The result is delivered synchronously, so the request callback runs before
    // requestRewardVideo or requestInterstitial returns.
    result(ok)
}

class TestInterstitialMedia(override val mobSlotConfig: MobSlotConfig, override var mediaRequestInfo: MediaRequestInfo?) : InterstitialMediaWrapper() {
    /**
     * Reports KS as platform name whatever platformName the creating TestPlatform has.
     */
    override val platformName = "KS"
    /**
     * The price follows the slot config, so a test sets bidding through slotPrice.
     */
    override val eCPM get() = mobSlotConfig.slotPrice
    override var mediaResponseTime = 0L
    override var responseFromCache = false
    /**
     * Valid only until shown; showState is kept by the wrapper base class.
     */
    override fun checkMediaValidity() = !showState
    override fun requestMediaExtraInfo(): Map<String, Any>? = null
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {}
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {}

    /**
     * Stamps the response time with the elapsed-realtime clock before passing the fill result on,
     * whether or not the slot filled.
     */
    fun load(result: (Boolean) -> Unit) = loadSlot(mobSlotConfig) {
        mediaResponseTime = SystemClock.elapsedRealtime()
        result(it)
    }

    fun openPromotionCvr() {
        // Lets a test set promotionCvrStatus from the base class's switch check before show is
        // called.
        promotionCvrStatus = checkMediaPromotionCvrSwitch()
    }

    override fun show(activity: Activity) {
        // The show listener runs first, then a show event is reported only when
        // checkShowReportState allows it, then the base class gets the show info and the promotion
        // toast step.
        invokeMediaShowListener()
        if (checkShowReportState()) MobMediaReportHelper.reportMediaActionEvent("show", mobSlotConfig, mediaRequestInfo)
        checkShowMediaInfo("show", mobSlotConfig, mediaRequestInfo)
        showMediaPromotionCvrToast("show")
    }

    fun click() {
        invokeMediaClickListener()
        // The click listener always runs; the click event is reported only when
        // checkClickReportState allows it.
        if (checkClickReportState()) MobMediaReportHelper.reportMediaActionEvent("click", mobSlotConfig, mediaRequestInfo)
    }

    fun close() = invokeMediaCloseListener()
}

class TestRewardVideoMedia(override val mobSlotConfig: MobSlotConfig, override var mediaRequestInfo: MediaRequestInfo?) : RewardVideoMediaWrapper() {
    override val platformName = "KS"
    override val ECPM get() = mobSlotConfig.slotPrice
    override var mediaResponseTime = 0L
    override var responseFromCache = false
    /**
     * Holds the last value passed to reward; checkRewardVerify and the close report read it, so it
     * stays false if a test closes without rewarding.
     */
    private var awardVerify = false
    override fun checkMediaValidity() = !showState
    override fun checkRewardVerify() = awardVerify
    override fun requestMediaExtraInfo(): Map<String, Any>? = null
    override fun mediaBiddingSuccess(biddingSuccessData: BiddingSuccessData) {}
    override fun mediaBiddingFailed(biddingFailedData: BiddingFailedData) {}

    fun load(result: (Boolean) -> Unit) = loadSlot(mobSlotConfig) {
        mediaResponseTime = SystemClock.elapsedRealtime()
        result(it)
    }

    override fun show(activity: Activity) {
        invokeMediaShowListener()
        if (checkShowReportState()) MobMediaReportHelper.reportMediaActionEvent("show", mobSlotConfig, mediaRequestInfo)
        showMobMediaInformation("show", mobSlotConfig, mediaRequestInfo)
    }

    fun reward(isReward: Boolean) {
        // Set before the rewarded listener runs, so a listener that calls checkRewardVerify sees
        // the new value.
        awardVerify = isReward
        invokeMediaRewardedListener(isReward)
    }

    fun close() {
        // The award verify state is reported before the close listener runs, and is false when
        // reward was never called.
        MobMediaReportHelper.reportMediaAwardVerifyEvent(awardVerify, mobSlotConfig, mediaRequestInfo)
        invokeMediaCloseListener()
    }
}
