/*
 * Tests the shared media wrapper behaviour through the KS test platform, with
 * MobMediaStandInServer answering the library's network calls and recording the events and
 * requests it receives. setUp starts the library and registers a KS platform config on the server.
 * It then initializes YouthMobMedia and waits until KS is registered, so every test can fetch it
 * from MobMediaConstants.platforms. The tests drive show, click, close and reward on the returned
 * media and check both the listener calls and the reports the server got. They wait with await
 * because those reports arrive asynchronously.
 */
package com.youth.mob

import android.app.Activity
import android.os.Looper
import com.youth.mob.MobTestSupport.await
import com.youth.mob.MobTestSupport.startLibrary
import com.youth.mob.basic.MobMediaHelper
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.MobSlotLog
import com.youth.mob.basic.bean.analysis.MobAnalysisInteraction
import com.youth.mob.basic.bean.analysis.MobAnalysisParams
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.bean.params.inner.MediaPositionInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.bean.params.inner.PromotionCvrConfig
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import com.youth.mob.basic.manager.statistic.bean.MobAssistConfig
import com.youth.mob.basic.media.interstitial.IInterstitialMedia
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.basic.network.MobMediaApiService
import com.youth.mob.media.YouthMobMedia
import com.youth.mob.standin.MobMediaStandInServer
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MobMediaWrapperTest {

    private val server = MobMediaStandInServer
    private lateinit var controller: ActivityController<Activity>
    /**
     * Position pos1 and a 30-second cache timeout, plus a promotion offer of a 30-second trial for
     * 100 of the unit 金币, which the toasts repeat.
     */
    private val info = MediaRequestInfo(MediaPositionInfo("pos1", "g1", "policy1"), "t1", slotMediaCacheTimeout = 30,
        promotionCvrConfig = PromotionCvrConfig(30, 100, "金币"))

    @Before
    fun setUp() {
        startLibrary()
        // The config is added before initialize, so the platform list the library fetches includes
        // KS.
        server.platformConfigs.add(MobMediaStandInServer.platform("KS", "ks-app"))
        YouthMobMedia.initialize("test_app", PlatformInitialParams())
        // Waits until the KS platform is registered, so the requests below can look it up with !!.
        await { MobMediaConstants.platforms.containsKey("KS") }
        controller = Robolectric.buildActivity(Activity::class.java).setup()
    }

    /**
     * Slots use show type Interstitial, price 100 and app ks-app, and each gets a fresh
     * MobSlotLog.
     */
    private fun slot(id: String, platform: String = "KS") = MobSlotConfig(id, "Interstitial", 100, "ks-app", platform).apply { mobSlotLog = MobSlotLog() }

    private fun requestInterstitial(slot: MobSlotConfig): MobMediaRequestResultWrapper<IInterstitialMedia> {
        var result: MobMediaRequestResultWrapper<IInterstitialMedia>? = null
        // The result is read right after the call without idling, so this depends on the KS
        // platform answering synchronously; otherwise result!! throws.
        MobMediaConstants.platforms["KS"]!!.requestInterstitial(MediaRequestParams(controller.get(), slot, info) { result = it })
        return result!!
    }

    private fun requestRewardVideo(slot: MobSlotConfig, requestInfo: MediaRequestInfo?): TestRewardVideoMedia {
        var result: MobMediaRequestResultWrapper<IRewardVideoMedia>? = null
        MobMediaConstants.platforms["KS"]!!.requestRewardVideo(MediaRequestParams(controller.get(), slot, requestInfo) { result = it })
        return result!!.data as TestRewardVideoMedia
    }

    private fun actions(action: String) = server.events("media_action").filter { it["action"] == action }

    @Test
    fun interstitialShowsClicksClosesReportsOnceAndTimesOutItsCache() {
        // Slot id empty makes the request fail with 40001.
        assertEquals(40001, requestInterstitial(slot("empty")).errorCode)
        val media = requestInterstitial(slot("s1")).data as TestInterstitialMedia
        var shows = 0
        var clicks = 0
        var closes = 0
        media.mediaShowListener = { shows++ }
        media.mediaClickListener = { clicks++ }
        media.mediaCloseListener = { closes++ }
        media.show(controller.get())
        assertTrue(ShadowToast.getTextOfLatestToast().contains("插屏广告展示"))
        // A second show and a second click still reach the listeners, so the counts end as 2, 2
        // and 1.
        media.show(controller.get())
        media.click()
        media.click()
        media.close()
        assertEquals(listOf(2, 2, 1), listOf(shows, clicks, closes))
        // The server receives only one show and one click.
        await { actions("show").size == 1 && actions("click").size == 1 }
        // The sleep gives any late duplicate report time to arrive before the count is checked
        // again.
        Thread.sleep(200)
        assertEquals(1, actions("show").size)
        assertEquals("s1", actions("click").single()["slot_id"])
        assertFalse(media.checkMediaCacheTimeout())
        // 31 seconds is past the 30-second slotMediaCacheTimeout taken from info.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS)
        assertTrue(media.checkMediaCacheTimeout())
        // release clears the listeners.
        media.release()
        assertNull(media.mediaShowListener)
    }

    @Test
    fun rewardVideoIsShownRewardedAndItsVerifyReported() {
        // Null request info, so no cache timeout is configured for this media.
        val media = requestRewardVideo(slot("r1"), null)
        var rewarded: Boolean? = null
        var closed = false
        media.mediaRewardedListener = { rewarded = it }
        media.mediaCloseListener = { closed = true }
        media.show(controller.get())
        media.reward(true)
        media.close()
        assertEquals(true, rewarded)
        assertTrue(closed && media.checkRewardVerify())
        // no cache timeout configured: a cached reward video counts as expired
        assertTrue(media.checkMediaCacheTimeout())
        // The verified reward is reported with verify 1 for slot r1.
        await { server.events("award_verify").any { it["verify"] == "1" && it["slot_id"] == "r1" } }
        await { actions("show").size == 1 }
    }

    @Test
    fun promotionCvrPromptsThenRewardsOnceAfterTheTrialTime() {
        val media = requestInterstitial(slot("c1")).data as TestInterstitialMedia
        // Opening the promotion succeeds here, so the status becomes true.
        media.openPromotionCvr()
        assertTrue(media.promotionCvrStatus)
        // A download interaction with a package name, so the click records this app in the
        // helper's app list.
        media.mobAnalysisParams = MobAnalysisParams().apply {
            interactionType = MobAnalysisInteraction.ACTION_DOWNLOAD
            adId = "ad1"
            appPackageName = "com.game.x"
            appName = "Game"
        }
        var reward: Pair<String, Int>? = null
        media.mediaPromotionRewardListener = { action, amount -> reward = action to amount }
        media.show(controller.get())
        // The toast text carries the 30 seconds, the 100 and the 金币 from PromotionCvrConfig.
        assertEquals("点击广告后浏览试玩30秒，可额外获得100金币", ShadowToast.getTextOfLatestToast().toString())
        media.click()
        assertEquals("浏览试玩30秒，可额外获得100金币奖励", ShadowToast.getTextOfLatestToast().toString())
        assertEquals("com.game.x", MobMediaHelper.requestMediaAppInfoList().single().packageName)
        // Once the 30-second trial has passed, pausing and resuming the host pays the reward CVR
        // 100.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS)
        controller.pause().resume()
        await { reward != null }
        assertEquals("CVR" to 100, reward)
        await { server.events("promotion_reward").any { it["ad_id"] == "ad1" && it["cvr_status"] == "1" } }
        // the daily award limit (1) of the slot is reached
        val second = requestInterstitial(slot("c1")).data as TestInterstitialMedia
        second.openPromotionCvr()
        // On the same slot, opening the promotion again leaves the status false.
        assertFalse(second.promotionCvrStatus)
    }

    @Test
    fun assistClickIsReportedForBqtSlotsWithTheAssistConfig() {
        // The assist click status is turned on and the assist option is fetched before the media
        // is requested.
        YouthMobMedia.insertAssistClickStatus(1)
        MobMediaHelper.requestMobAssistOption()
        await { MobMediaConstants.mobAssistOption != null }
        val media = requestRewardVideo(slot("b1", "BQT"), info)
        media.checkMediaPromotionState(MobAssistConfig(assistId = "assist-b1", assistUniqueId = "uniq-b1", assistStatus = 1))
        // With an active assist config, this step sends the assist click to /v1/ade/click.
        media.handleSlotMediaRequestOutdo()
        await { server.requests("/v1/ade/click").isNotEmpty() }
        val sent = server.requests("/v1/ade/click").single().params
        assertEquals(listOf("assist-b1", "uniq-b1", "b1"), listOf(sent["assist_id"], sent["assist_uniq_id"], sent["slot_id"]))
        // slot_mark is GM for this BQT slot, and pos_id comes from the position in the request
        // info.
        assertEquals("GM", sent["slot_mark"])
        assertEquals("pos1", sent["pos_id"])
    }

    @Test
    fun mediaPostsAreEncryptedWithOnlyThePlatformHeader() {
        // A POST with a custom header and one form field goes through the library's media client.
        val post = Request.Builder().url(MobMediaApiService.getURL_MOB_MEDIA_CONFIG()).header("X-Custom", "1")
            .post(FormBody.Builder().add("a", "1").build()).build()
        val answer = MobMediaApiService.mediaHttpClient.newCall(post).execute().body()!!.string()
        assertEquals(0, server.parse(answer).get("code").asInt)
        val received = server.requests("/qm/newad/platform/config").last()
        // The body reaches the server with only media_app_id and params, and the form field a is
        // found inside params.
        assertEquals(setOf("media_app_id", "params"), received.fields)
        assertEquals("android", received.header("device-platform"))
        // On a POST only the platform header remains, and the custom header is dropped.
        assertNull(received.header("X-Custom"))
        assertEquals("1", received.params["a"])
        assertEquals("test_app", received.params["media_app_id"])
        val get = Request.Builder().url(MobMediaApiService.getURL_POSITION_CONFIG()).header("X-Custom", "1").build()
        MobMediaApiService.mediaHttpClient.newCall(get).execute().close()
        // A GET keeps its custom header.
        assertEquals("1", server.requests("/qm/newad/ad/list").last().header("X-Custom"))
    }
}
