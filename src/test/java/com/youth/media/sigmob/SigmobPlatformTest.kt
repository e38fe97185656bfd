/*
 * Drives the Sigmob adapter through IPlatform under Robolectric, with WindAds.sharedAds()
 * preloaded for each slot id so that every request meets a known price or failure. Each test fills
 * a slot and asks the platform for a media through request(), which waits for exactly one result
 * callback. It then acts on the SDK ad object that sdkAd() pulls out of the media by reflection,
 * and checks the listener events gathered in events. Bidding tests read the win and loss notices
 * that the adapter hands back to WindAds, and the cache test moves the main looper clock forward.
 * MobMediaConstants is global, so setUp and tearDown reset its config around every test.
 */
package com.youth.media.sigmob

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.sigmob.windad.WindAds
import com.sigmob.windad.natives.WindNativeAdData
import com.youth.mob.basic.IPlatform
import com.youth.mob.basic.bean.MobMediaCacheConfig
import com.youth.mob.basic.bean.MobMediaGlobalConfig
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.bidding.BiddingFailedData
import com.youth.mob.basic.bean.bidding.BiddingFailedReason
import com.youth.mob.basic.bean.bidding.BiddingFailedType
import com.youth.mob.basic.bean.bidding.BiddingSuccessData
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.bean.params.inner.PlatformInitialInfo
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import com.youth.mob.basic.media.helper.listener.MobMediaVideoPlayListener
import com.youth.mob.basic.media.interstitial.IInterstitialMedia
import com.youth.mob.basic.media.listFlow.IListFlowMedia
import com.youth.mob.basic.media.listFlow.ListFlowMediaWrapper
import com.youth.mob.basic.media.listFlow.activity.MobMaterialRewardActivity
import com.youth.mob.basic.media.listFlow.bean.MobMaterialShowType
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.basic.media.templateMaterial.ITemplateMaterialMedia
import com.youth.mob.basic.media.view.drawFeed.IDrawFeedMedia
import com.youth.mob.basic.media.view.splash.ISplashMedia
import com.youth.mob.basic.media.view.splash.SplashMediaWrapper
import com.youth.mob.basic.media.view.splash.activity.MobMediaSplashActivity
import com.sigmob.windad.Splash.WindSplashAD
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SigmobPlatformTest {

    /**
     * A new instance is built in setUp for each test.
     */
    private lateinit var platform: IPlatform
    private val events = mutableListOf<String>()
    /**
     * Bidding request info shared by several tests; its floor of 50 decides which loaded prices
     * are refused.
     */
    private val bidding = MediaRequestInfo(tacticsType = "Bidding", biddingMinimumPrice = 50)

    @Before
    fun setUp() {
        // Global state read by the library, set in every test so it points at this test's
        // Robolectric application.
        MobMediaConstants.application = RuntimeEnvironment.getApplication()
        // No global config means no cache timeouts and the default bidding premium ratio, which
        // the cache and notice tests depend on.
        MobMediaConstants.mobGlobalConfigs = null
        // The adapter is built from its class name and is used only through the IPlatform
        // interface.
        platform = Class.forName("com.youth.media.sigmob.SigmobPlatform").newInstance() as IPlatform
        // Starts the platform with short ids so every test gets an initialized platform; the start
        // test calls initial again with its own values.
        platform.initial(PlatformInitialInfo("123").apply { platformAppKey = "k" }, PlatformInitialParams())
    }

    @After
    fun tearDown() {
        // Tests that set a global config would otherwise leak it into later tests, because
        // MobMediaConstants is shared.
        MobMediaConstants.mobGlobalConfigs = null
    }

    /**
     * Runs every task queued on the main looper, so that callbacks posted to the main thread run
     * before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects results through the callback, runs the call, drains the main looper and insists on
     * exactly one answer, so a missing or doubled callback fails the test before any data is used.
     */
    private fun <T> request(slot: MobSlotConfig, info: MediaRequestInfo?, call: (MediaRequestParams<T>) -> Unit): MobMediaRequestResultWrapper<T> {
        val results = mutableListOf<MobMediaRequestResultWrapper<T>>()
        call(MediaRequestParams(null, slot, info) { results += it })
        idle()
        assertEquals(1, results.size)
        return results[0]
    }

    // Pulls the SDK ad object out of a media object (the tests act as the user on it)
    private inline fun <reified A> sdkAd(media: Any): A =
        media.javaClass.declaredFields.first { it.type == A::class.java }.apply { isAccessible = true }.get(media) as A

    /**
     * initial runs a second time here with device privacy params disallowed and personalization
     * limited.
     */
    @Test
    fun startRegistersWithPrivacySwitchesAndPersonalizedFlag() {
        var callback: Pair<String, Boolean>? = null
        platform.initial(PlatformInitialInfo("app-9").apply { platformAppKey = "key-9" },
            PlatformInitialParams(allowUseDevicePrivacyParams = false, limitPersonalizedRecommendation = true) { name, ok -> callback = name to ok })
        val options = WindAds.sharedAds().options
        // The app id and key reach the WindAds options, while phone state and Android ID use are
        // switched off and personalized ads are off.
        assertEquals("app-9" to "key-9", options.appId to options.appKey)
        assertFalse(options.customController.isCanUsePhoneState || options.customController.isCanUseAndroidId)
        assertFalse(WindAds.sharedAds().isPersonalizedAdvertisingOn)
        assertEquals("SIGMOB" to true, callback)
        // The platform registers itself in the global platforms map under SIGMOB and sets
        // initialSuccess.
        assertTrue(MobMediaConstants.platforms["SIGMOB"] === platform && platform.initialSuccess)
    }

    @Test
    fun splashLoadsShowsInSplashScreenAndReportsClickAndClose() {
        // Price 120 is above the floor of 50, so the bid is accepted and reported as eCPM 120.
        WindAds.sharedAds().fill("sig-s-1", "120")
        val slot = MobSlotConfig(slotId = "sig-s-1", slotPrice = 100)
        val media = request<ISplashMedia>(slot, bidding) { platform.requestSplash(it) }.data as SplashMediaWrapper
        assertEquals(120, media.getECPM())
        assertTrue(media.checkMediaValidity())
        media.mediaShowListener = { events += "show" }
        media.mediaClickListener = { events += "click" }
        media.mediaCloseListener = { events += "close" }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // show starts MobMediaSplashActivity from the host; Robolectric only records the started
        // intent, so the test builds that screen from it.
        media.show(host)
        val screen = Robolectric.buildActivity(MobMediaSplashActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        sdkAd<WindSplashAD>(media).click()
        // back from the clicked ad: the screen resumes, which counts as the close (once)
        screen.pause().resume()
        assertEquals(listOf("show", "click", "close"), events)
        // A later skip adds no second close and no other event, because the close is reported only
        // once.
        sdkAd<WindSplashAD>(media).skip()
        assertEquals(3, events.size)
        assertTrue(screen.get().isFinishing)
        // Once the splash has closed, the media no longer counts as valid.
        assertFalse(media.checkMediaValidity())
    }

    @Test
    fun interstitialLoadsShowsClicksAndCloses() {
        // Price 80 passes the floor and is also what the SDK ad reports as bidEcpm.
        WindAds.sharedAds().fill("sig-i-1", "80")
        val media = request<IInterstitialMedia>(MobSlotConfig(slotId = "sig-i-1"), bidding) { platform.requestInterstitial(it) }.data!!
        media.mediaShowListener = { events += "show" }
        media.mediaClickListener = { events += "click" }
        media.mediaCloseListener = { events += "close" }
        media.show(Robolectric.buildActivity(Activity::class.java).setup().get())
        sdkAd<WindNewInterstitialAd>(media).click()
        sdkAd<WindNewInterstitialAd>(media).close()
        assertEquals(listOf("show", "click", "close"), events)
        assertEquals(80, sdkAd<WindNewInterstitialAd>(media).bidEcpm)
    }

    @Test
    fun rewardVideoRewardsThenCloses() {
        WindAds.sharedAds().fill("sig-r-1", "90")
        // No request info, so no bidding floor applies to this load.
        val media = request<IRewardVideoMedia>(MobSlotConfig(slotId = "sig-r-1"), null) { platform.requestRewardVideo(it) }.data!!
        media.mediaShowListener = { events += "show" }
        media.mediaRewardedListener = { events += "rewarded=$it" }
        media.mediaCloseListener = { events += "close" }
        // Reward verification stays false until the video has played to the end.
        assertFalse(media.checkRewardVerify())
        media.show(Robolectric.buildActivity(Activity::class.java).setup().get())
        // playToEnd fires the rewarded listener with true, which comes before the close.
        sdkAd<WindRewardVideoAd>(media).playToEnd()
        sdkAd<WindRewardVideoAd>(media).close()
        assertEquals(listOf("show", "rewarded=true", "close"), events)
        assertTrue(media.checkRewardVerify())
    }

    /**
     * Builds a native material with two images and app info; the pattern argument picks the kind
     * of material, and pattern 1 is read as a video in the list flow test.
     */
    private fun material(pattern: Int) = WindNativeAdData("T", "D", "https://i", listOf("https://img1", "https://img2"), "下载", pattern,
        WindNativeAdData.AppInfo("App", "Dev", "1.0", "https://p", "https://perm", "camera", "https://f"))

    @Test
    fun listFlowMaterialGivesItsTextsAndReportsExposureClickAndVideo() {
        WindAds.sharedAds().fillNative("sig-l-1", "60", listOf(material(1)))
        val slot = MobSlotConfig(slotId = "sig-l-1", slotShowType = "ListFlowMaterial")
        val media = request<IListFlowMedia>(slot, null) { platform.requestListFlow(it) }.data as ListFlowMediaWrapper
        // Each material field maps to a getter, and app name, publisher and version come from the
        // AppInfo.
        assertEquals(listOf("T", "D", "https://i", "下载", "App", "Dev", "1.0"), listOf(media.getTitle(), media.getDescription(),
            media.getIcon(), media.getRecommendActionText(), media.getAppName(), media.getPublisher(), media.getVersionName()))
        // getImage returns the first of the material's images.
        assertEquals("https://img1" to listOf("https://img1", "https://img2"), media.getImage() to media.getImages())
        assertEquals(MobMaterialShowType.TYPE_VIDEO, media.getMaterialShowType())
        media.mediaShowListener = { events += "show" }
        media.mediaClickListener = { events += "click" }
        media.insertMediaVideoPlayListener(object : MobMediaVideoPlayListener {
            override fun videoPlayStart() { events += "video" }
            override fun videoPlayPause() {}
            override fun videoPlayResume() {}
            override fun videoPlayCompleted() { events += "completed" }
            override fun videoPlayError() {}
        })
        val context = RuntimeEnvironment.getApplication()
        val button = Button(context)
        // Registering the views counts as the exposure and starts the video, so show and video are
        // recorded before the button click.
        media.registerMaterialInteraction(FrameLayout(context), FrameLayout(context), listOf(button), emptyList())
        button.performClick()
        (media.getOriginalObject() as WindNativeAdData).mediaListener.onVideoCompleted()
        assertEquals(listOf("show", "video", "click", "completed"), events)

        // a video whose host inserted no play listener still plays in the given container
        val plain = request<IListFlowMedia>(slot, null) { platform.requestListFlow(it) }.data as ListFlowMediaWrapper
        val container = FrameLayout(context)
        // Even without a play listener, the video view is added to the second container argument,
        // which ends up with one child.
        plain.registerMaterialInteraction(FrameLayout(context), container, emptyList(), emptyList())
        assertEquals(1, container.childCount)
    }

    @Test
    fun listFlowFullInterstitialShowsInMaterialScreen() {
        WindAds.sharedAds().fillNative("sig-l-2", "60", listOf(material(2)))
        val slot = MobSlotConfig(slotId = "sig-l-2", slotShowType = "ListFlowFullInterstitial")
        val media = request<IListFlowMedia>(slot, null) { platform.requestListFlow(it) }.data as ListFlowMediaWrapper
        media.mediaShowListener = { events += "show" }
        media.mediaClickListener = { events += "click" }
        media.mediaCloseListener = { events += "close" }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        media.show(host)
        // The material screen is built from the intent that show started on the host.
        val screen = Robolectric.buildActivity(MobMaterialRewardActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The children of the root layout are read by index: 1 is the title, 4 acts as the click
        // target and 0 as the close button, so reordering that layout breaks these lookups.
        val root = screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        assertEquals("T", (root.getChildAt(1) as TextView).text)
        root.getChildAt(4).performClick()
        root.getChildAt(0).performClick()
        assertEquals(listOf("show", "click", "close"), events)
        // Closing through child 0 reports close and finishes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun listFlowShowTypesDecideLoadAndUse() {
        WindAds.sharedAds().fillNative("sig-l-3", "60", listOf(material(3)))
        // "ListFlow" loads but its material is never usable
        val plain = request<IListFlowMedia>(MobSlotConfig(slotId = "sig-l-3", slotShowType = "ListFlow"), null) { platform.requestListFlow(it) }.data!!
        assertEquals("" to false, plain.getTitle() to plain.checkMediaValidity())
        // a material slot loads but can't be shown full screen
        val material = request<IListFlowMedia>(MobSlotConfig(slotId = "sig-l-3", slotShowType = "ListFlowMaterial"), null) { platform.requestListFlow(it) }.data!!
        // runCatching keeps the test running, and the type check pins the failure to
        // IllegalArgumentException.
        assertTrue(runCatching { material.show(Robolectric.buildActivity(Activity::class.java).get()) }.exceptionOrNull() is IllegalArgumentException)
        // other show types are refused, and an empty answer is an error
        assertEquals(10008, request<IListFlowMedia>(MobSlotConfig(slotId = "sig-l-3", slotShowType = "Banner"), null) { platform.requestListFlow(it) }.errorCode)
        WindAds.sharedAds().fillNative("sig-l-4", "60", emptyList())
        // An empty native list for an accepted show type gives error 27004 instead.
        assertEquals(27004, request<IListFlowMedia>(MobSlotConfig(slotId = "sig-l-4", slotShowType = "ListFlowMaterial"), null) { platform.requestListFlow(it) }.errorCode)
    }

    @Test
    fun biddingBelowFloorFailsWith10009AndSendsLossNotice() {
        // Price 30 is below the floor of 50, so the load is refused.
        WindAds.sharedAds().fill("sig-s-2", "30")
        val result = request<ISplashMedia>(MobSlotConfig(slotId = "sig-s-2", slotPrice = 100), bidding) { platform.requestSplash(it) }
        assertEquals(null to 10009, result.data to result.errorCode)
        // The loss notice price is the floor plus the default premium, 50 × 1.15 = 57.5, sent as
        // 57, together with LOSS_REASON 1 and ADN_ID 10001.
        assertEquals(mapOf("AUCTION_PRICE" to 57, "CURRENCY" to "CNY", "LOSS_REASON" to 1, "ADN_ID" to 10001), WindAds.sharedAds().notices["sig-s-2"])
        // a load error passes the SDK's code and message on
        WindAds.sharedAds().noFill("sig-s-3", 40001, "no fill")
        val failed = request<ISplashMedia>(MobSlotConfig(slotId = "sig-s-3"), bidding) { platform.requestSplash(it) }
        // The SDK's error code and message are passed through unchanged, and no data is returned.
        assertEquals(Triple(null, 40001, "no fill"), Triple(failed.data, failed.errorCode, failed.errorMessage))
    }

    @Test
    fun winAndLossNoticesUsePremiumRatioAndWinnerAdnIds() {
        WindAds.sharedAds().fill("sig-r-2", "1000")
        val media = request<IRewardVideoMedia>(MobSlotConfig(slotId = "sig-r-2"), bidding) { platform.requestRewardVideo(it) }.data!!
        // A win sends its own price of 1000 as AUCTION_PRICE, and the same price lowered by the
        // default ratio as HIGHEST_LOSS_PRICE: 1000 × (1 − 0.15) = 850.
        media.mediaBiddingSuccess(BiddingSuccessData())
        assertEquals(mapOf("AUCTION_PRICE" to 1000, "HIGHEST_LOSS_PRICE" to 850, "CURRENCY" to "CNY"), WindAds.sharedAds().notices["sig-r-2"])
        // Each winner name maps to a numeric ADN_ID: CSJ 2, YLH 3, KS 4, BQT 5, and GM 10001, the
        // same id as the below-floor notice.
        val adnIds = listOf("CSJ", "YLH", "KS", "BQT", "GM").map {
            media.mediaBiddingFailed(BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.FloorPrice, 1000, it))
            WindAds.sharedAds().notices["sig-r-2"]!!["ADN_ID"]
        }
        assertEquals(listOf(2, 3, 4, 5, 10001), adnIds)
        // The loss price is the winner's 1000 raised by the premium, 1000 × 1.15 = 1150.
        assertEquals(1150, WindAds.sharedAds().notices["sig-r-2"]!!["AUCTION_PRICE"])
        // The ratio is read when the notice is sent, so a configured 0.2 applies to this media
        // even though it loaded earlier: 1000 × 0.8 = 800.
        MobMediaConstants.mobGlobalConfigs = MobMediaGlobalConfig(biddingPricePremiumRatio = 0.2)
        media.mediaBiddingSuccess(BiddingSuccessData())
        assertEquals(800, WindAds.sharedAds().notices["sig-r-2"]!!["HIGHEST_LOSS_PRICE"])
    }

    @Test
    fun cachedAdsExpireByTheirFormatTimeout() {
        // The same slot is filled with both a plain answer and a native answer, so all four
        // formats can load from it.
        WindAds.sharedAds().fill("sig-c-1", "10")
        WindAds.sharedAds().fillNative("sig-c-1", "10", listOf(material(2)))
        // Gives each request its own slot config.
        val slot = { MobSlotConfig(slotId = "sig-c-1", slotShowType = "ListFlowMaterial") }
        val splash = request<ISplashMedia>(slot(), null) { platform.requestSplash(it) }.data!!
        val interstitial = request<IInterstitialMedia>(slot(), null) { platform.requestInterstitial(it) }.data!!
        val reward = request<IRewardVideoMedia>(slot(), null) { platform.requestRewardVideo(it) }.data!!
        val listFlow = request<IListFlowMedia>(slot(), null) { platform.requestListFlow(it) }.data!!
        val expired = { listOf(splash.checkMediaCacheTimeout(), interstitial.checkMediaCacheTimeout(), reward.checkMediaCacheTimeout(), listFlow.checkMediaCacheTimeout()) }
        // Moves the clock 100 seconds past every load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100))
        // no timeout config: never expires
        assertEquals(listOf(false, false, false, false), expired())
        // Only the SIGMOB entry applies; the YLH entry's 1-second timeouts would have expired all
        // four.
        MobMediaConstants.mobGlobalConfigs = MobMediaGlobalConfig(listOf(MobMediaCacheConfig("YLH", 1, 1, 1, 1),
            MobMediaCacheConfig("SIGMOB", splashMediaCacheTimeout = 90, listFlowMediaCacheTimeout = 200, rewardVideoMediaCacheTimeout = 0, interstitialMediaCacheTimeout = 99)))
        // After 100 s, splash (90) and interstitial (99) are past their timeouts, list flow (200)
        // is not, and the reward video's 0 counts as no timeout.
        assertEquals(listOf(true, true, false, false), expired())
        // Cache expiry is separate from validity, so all four still count as valid.
        assertTrue(splash.checkMediaValidity() && interstitial.checkMediaValidity() && reward.checkMediaValidity() && listFlow.checkMediaValidity())
    }

    @Test
    fun drawFeedAndTemplateAreNotSupported() {
        val slot = MobSlotConfig(slotId = "sig-d-1")
        // Draw feed and template material both answer with error 27003 and no data.
        assertEquals(null to 27003, request<IDrawFeedMedia>(slot, null) { platform.requestDrawFeed(it) }.let { it.data to it.errorCode })
        assertEquals(null to 27003, request<ITemplateMaterialMedia>(slot, null) { platform.requestTemplateMaterial(it) }.let { it.data to it.errorCode })
        // Must accept null without throwing; nothing else is checked.
        platform.updateUserCharacteristicValue(null)
    }
}
