/*
 * Checks the YLH adapter against GDTAd and GlobalSetting, whose per-slot fills, no-fills and
 * recorded settings the tests read. Unlike the Sigmob tests, setUp only builds the platform.
 * start() initializes it and drains the main looper, because the start result is reported only
 * after queued work runs. request() sends a lazily built activity with each slot and waits for one
 * result callback. gdtAd() reaches the SDK object inside a media by reflection so a test can close
 * it, click it or play it to the end.
 */
package com.youth.media.youLiangHui

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import com.qq.e.ads.GDTAd
import com.qq.e.comm.managers.setting.GlobalSetting
import com.youth.mob.basic.IPlatform
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingFailedReason
import com.youth.mob.basic.bean.bidding.BiddingFailedType
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.bean.params.inner.PlatformInitialInfo
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import com.youth.mob.basic.media.interstitial.IInterstitialMedia
import com.youth.mob.basic.media.listFlow.IListFlowMedia
import com.youth.mob.basic.media.listFlow.ListFlowMediaWrapper
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.basic.media.templateMaterial.ITemplateMaterialMedia
import com.youth.mob.basic.media.view.drawFeed.IDrawFeedMedia
import com.youth.mob.basic.media.view.splash.ISplashMedia
import com.youth.mob.basic.media.view.splash.SplashMediaWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLHPlatformTest {

    private lateinit var platform: IPlatform
    private val events = mutableListOf<String>()
    /**
     * Created on first use inside a test, after setUp has set the application.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        MobMediaConstants.application = RuntimeEnvironment.getApplication()
        MobMediaConstants.mobGlobalConfigs = null
        platform = Class.forName("com.youth.media.youLiangHui.YLHPlatform").newInstance() as IPlatform
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start() {
        // A numeric app id lets the start succeed, while the empty id in the start test makes it
        // fail.
        platform.initial(PlatformInitialInfo("1200000000"), PlatformInitialParams())
        idle()
    }

    /**
     * A null info means a plain load with no bidding floor.
     */
    private fun <T> request(slotId: String, info: MediaRequestInfo? = null, call: (MediaRequestParams<T>) -> Unit): MobMediaRequestResultWrapper<T> {
        val results = mutableListOf<MobMediaRequestResultWrapper<T>>()
        call(MediaRequestParams(activity, MobSlotConfig(slotId = slotId), info) { results += it })
        idle()
        assertEquals(1, results.size)
        return results[0]
    }

    /**
     * Takes the first field declared on the media's own class whose type is exactly GDTAd; first
     * throws if there is none.
     */
    private fun gdtAd(media: Any): GDTAd =
        media.javaClass.declaredFields.first { it.type == GDTAd::class.java }.apply { isAccessible = true }.get(media) as GDTAd

    @Test
    fun startSetsPrivacySwitchesAndRegistersOnSdkStart() {
        var callback: Pair<String, Boolean>? = null
        platform.initial(PlatformInitialInfo("1200000000"), PlatformInitialParams(true, false, "wx-o-1") { n, ok -> callback = n to ok })
        // initialSuccess stays false until the main looper runs.
        assertFalse(platform.initialSuccess)
        idle()
        assertEquals("YLH" to true, callback)
        assertTrue(MobMediaConstants.platforms["YLH"] === platform && platform.initialSuccess)
        // The true privacy flag lets the SDK read the device id, the wx openid goes into
        // extraUserData, and unlimited personalization is stored as state 0.
        assertEquals(true, GlobalSetting.settings["agreeReadDeviceId"])
        assertEquals(mapOf("hieib" to true, "soate" to true), GlobalSetting.settings["convOptimizeInfo"])
        assertEquals(mapOf("wxopenid" to "wx-o-1"), GlobalSetting.settings["extraUserData"])
        assertEquals(0, GlobalSetting.settings["personalizedState"])
        // privacy off, personalization limited, and a start the SDK refuses
        platform.initial(PlatformInitialInfo(""), PlatformInitialParams(false, true) { n, ok -> callback = n to ok })
        idle()
        assertEquals("YLH" to false, callback)
        // With privacy off the oaid entry is false, and limited personalization is stored as state
        // 1.
        assertEquals(false, (GlobalSetting.settings["agreeReadPrivacyInfo"] as Map<*, *>)["oaid"])
        assertEquals(1, GlobalSetting.settings["personalizedState"])
    }

    @Test
    fun sixFormatsLoadThroughGdtAndReportTheirEvents() {
        start()
        // Every format's slot answers with price 70 and the same title, description and image.
        listOf("ylh-s", "ylh-i", "ylh-r", "ylh-l", "ylh-d", "ylh-t").forEach { GDTAd.fill(it, 70, "T", "D", "https://img") }

        val splash = request<ISplashMedia>("ylh-s") { platform.requestSplash(it) }.data as SplashMediaWrapper
        splash.mediaShowListener = { events += "splash show" }
        splash.mediaCloseListener = { events += "splash close" }
        // The splash is shown inside a plain view container, not an activity.
        splash.show(FrameLayout(activity))
        gdtAd(splash).close()

        val interstitial = request<IInterstitialMedia>("ylh-i") { platform.requestInterstitial(it) }.data!!
        interstitial.mediaClickListener = { events += "interstitial click" }
        interstitial.show(activity)
        gdtAd(interstitial).click()

        val reward = request<IRewardVideoMedia>("ylh-r") { platform.requestRewardVideo(it) }.data!!
        reward.mediaRewardedListener = { events += "rewarded=$it" }
        reward.mediaCloseListener = { events += "reward close" }
        reward.show(activity)
        // Playing to the end fires rewarded=true before the close.
        gdtAd(reward).playToEnd()
        gdtAd(reward).close()

        val listFlow = request<IListFlowMedia>("ylh-l") { platform.requestListFlow(it) }.data as ListFlowMediaWrapper
        assertEquals(listOf("T", "D", "https://img"), listOf(listFlow.getTitle(), listFlow.getDescription(), listFlow.getImage()))
        listFlow.mediaShowListener = { events += "list show" }
        listFlow.mediaClickListener = { events += "list click" }
        val button = Button(activity)
        // The media container is null here; registering still reports show, and the button click
        // reports a click.
        listFlow.registerMaterialInteraction(FrameLayout(activity), null, listOf(button), emptyList())
        button.performClick()

        // Draw feed and template material load on this platform, unlike on Sigmob.
        assertNotNull(request<IDrawFeedMedia>("ylh-d") { platform.requestDrawFeed(it) }.data)
        assertNotNull(request<ITemplateMaterialMedia>("ylh-t") { platform.requestTemplateMaterial(it) }.data)
        assertEquals(listOf("splash show", "splash close", "interstitial click", "rewarded=true", "reward close", "list show", "list click"), events)
        assertTrue(reward.checkRewardVerify())
        // A reward video that has already been shown no longer counts as valid, although its
        // reward is verified.
        assertFalse(reward.checkMediaValidity())
    }

    @Test
    fun noFillAndBiddingAnswerThroughTheResultWrapper() {
        start()
        GDTAd.noFill("ylh-n", 5004, "没有广告")
        val failed = request<IRewardVideoMedia>("ylh-n") { platform.requestRewardVideo(it) }
        // The SDK's code and message come back unchanged through the result wrapper.
        assertEquals(Triple(null, 5004, "没有广告"), Triple(failed.data, failed.errorCode, failed.errorMessage))
        GDTAd.fill("ylh-b", 40, null, null, null)
        val bidding = MediaRequestInfo(tacticsType = "Bidding", biddingMinimumPrice = 50)
        // Price 40 is under the floor of 50, so the bid is refused with 10009; refilling the same
        // slot at 60 lets it through.
        assertEquals(10009, request<IInterstitialMedia>("ylh-b", bidding) { platform.requestInterstitial(it) }.errorCode)
        GDTAd.fill("ylh-b", 60, null, null, null)
        val media = request<IInterstitialMedia>("ylh-b", bidding) { platform.requestInterstitial(it) }.data!!
        assertEquals(60, media.eCPM)
        media.mediaBiddingFailed(BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, 1000, "CSJ"))
        // The loss notice is a single string: 1000 × 1.15 = 1150, then 1, then the winner's name
        // CSJ as given, where Sigmob uses a numeric ADN_ID.
        assertEquals("1150,1,CSJ", gdtAd(media).lossNotice)
    }
}
