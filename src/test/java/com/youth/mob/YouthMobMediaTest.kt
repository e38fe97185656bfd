/*
 * Robolectric tests for the library's public entry points, run against MobMediaStandInServer. Each
 * test resets library state through startLibrary, then seeds server answers such as platform
 * configs, positions, parse rules and config availability. It calls initialize or another entry
 * point and checks the outcome through the server's recorded requests and events, the shared
 * platform map and the initial callbacks gathered in callbacks. Asynchronous outcomes are polled
 * with await, and timed work is advanced with idleFor on the main looper.
 */
package com.youth.mob

import android.os.Looper
import com.youth.media.kuaiShou.KSPlatform
import com.youth.mob.MobTestSupport.await
import com.youth.mob.MobTestSupport.reportCodes
import com.youth.mob.MobTestSupport.startLibrary
import com.youth.mob.basic.MobMediaHelper
import com.youth.mob.basic.bean.MobMediaConfig
import com.youth.mob.basic.bean.MobPlatformConfig
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.database.MobMediaDatabaseHelper
import com.youth.mob.basic.handler.MobMediaCrashHandler
import com.youth.mob.media.YouthMobMedia
import com.youth.mob.standin.MobMediaStandInServer
import com.youth.mob.standin.MobMediaStandInServer.platform
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class YouthMobMediaTest {

    /**
     * A copy-on-write list, so await can iterate it on the test thread while entries are added.
     */
    private val callbacks = CopyOnWriteArrayList<Pair<String, Boolean>>()
    /**
     * One instance serves every initialize call in a test, so callbacks also gathers results from
     * repeated initializations.
     */
    private val params = PlatformInitialParams(true, false, null) { name, ok -> callbacks.add(name to ok) }
    private val server = MobMediaStandInServer

    @Before
    fun setUp() {
        startLibrary()
    }

    private fun initializeAndWait(expectedConfigRequests: Int = 1) {
        YouthMobMedia.initialize("test_app", params)
        // Waits for at least the expected number of config requests and for the library to leave
        // its initializing state; the request count alone could return before the response is
        // handled.
        await { server.requests("/qm/newad/platform/config").size >= expectedConfigRequests && YouthMobMedia.initialingMob.not() }
    }

    @Test
    fun insertApplicationRunsCommonInitOnceAndAsksPositionConfigAfterThreeSeconds() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is MobMediaCrashHandler)
        // Inserting the application installs MobMediaCrashHandler; a second insertApplication must
        // leave that same handler in place.
        YouthMobMedia.insertApplication(MobMediaConstants.application)
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler())
        // After 2 s of looper time no position list request may exist; the real sleep gives any
        // background send time to reach the server before the check.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        Thread.sleep(100)
        assertTrue(server.requests("/qm/newad/ad/list").isEmpty())
        // One more second reaches the 3 s delay, after which exactly one position list request
        // must arrive.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        await { server.requests("/qm/newad/ad/list").size == 1 }
    }

    @Test
    fun initializeCreatesPlatformsByClassNameAndReportsTheOthers() {
        // Five configs: KS with app and key, SIGMOB and YLH whose classes may be missing from the
        // test classpath, DT_KKZ, and CSJ with an empty app id.
        server.platformConfigs.addAll(listOf(
            platform("KS", "ks-app", "ks-key"), platform("SIGMOB", "sig-app", "sig-key"), platform("YLH", "ylh-app"),
            platform("DT_KKZ", "dt-app"), platform("CSJ", "")
        ))
        initializeAndWait()
        await { callbacks.contains("KS" to true) }
        val ks = MobMediaConstants.platforms["KS"] as KSPlatform
        assertEquals("ks-key", ks.initialInfo!!.platformAppKey)
        // Both report codes 10001 and 10003 must appear among slot_exception events for configs
        // that do not start.
        await { reportCodes().containsAll(listOf("10001", "10003")) }
        for (name in listOf("SIGMOB" to "com.youth.media.sigmob.SigmobPlatform", "YLH" to "com.youth.media.youLiangHui.YLHPlatform")) {
            // A 10002 report naming the platform is expected only when its class cannot be loaded,
            // so the test holds whether or not that module is on the classpath.
            if (runCatching { Class.forName(name.second) }.isFailure) {
                await { server.events("slot_exception").any { it["code"] == "10002" && it["message"]!!.endsWith(name.first) } }
            }
        }
        // the valid config was kept in the local store and the media user id taken over
        assertEquals("media-user-1", MobMediaConstants.mediaUserId)
        // The local store is written asynchronously, so the stored config is polled for the KS app
        // id.
        await { MobMediaDatabaseHelper.requestConfigValue("mob_media_config")?.contains("ks-app") == true }
    }

    @Test
    fun initializeRunsOnceAndAgainOnlyAfterAFailure() {
        // An empty app id must not send a config request; the final total of 2 counts only the
        // later calls that actually run.
        YouthMobMedia.initialize("", params)
        // With the config unavailable this initialize fails, which is what allows the next call to
        // run again.
        server.configAvailable = false
        initializeAndWait(1)
        server.configAvailable = true
        server.platformConfigs.add(platform("KS", "ks-app"))
        initializeAndWait(2)
        await { MobMediaConstants.platforms.containsKey("KS") }
        // After a successful initialize a further call must not ask for the config again; the 200
        // ms sleep lets a stray request arrive before the count is checked.
        YouthMobMedia.initialize("test_app", params)
        Thread.sleep(200)
        assertEquals(2, server.requests("/qm/newad/platform/config").size)
    }

    @Test
    fun localConfigStartsPlatformsAtOnceAndTheServerListAddsRemovesAndRefreshes() {
        // The stored config lists only KS, so KS starts from it before the server answer, which
        // lists BQT and GM instead.
        MobMediaDatabaseHelper.insertMobMediaConfig(MobMediaConfig(arrayListOf(MobPlatformConfig("ks-app", null, "KS")), 1))
        server.platformConfigs.addAll(listOf(platform("BQT", "bqt-app"), platform("GM", "gm-app")))
        YouthMobMedia.initialize("test_app", params)
        await { callbacks.contains("KS" to true) && callbacks.contains("BQT" to true) }
        // KS is absent from the server list, so it is removed from the shared map once that list
        // is applied, while BQT stays.
        await { !MobMediaConstants.platforms.containsKey("KS") }
        assertTrue(MobMediaConstants.platforms.containsKey("BQT"))
        // GM is reported with code 10002 naming it instead of being started.
        await { server.events("slot_exception").any { it["code"] == "10002" && it["message"]!!.endsWith("GM") } }
        // the stored interval (1 s) schedules the first refresh
        await { server.requests("/qm/newad/platform/config").size == 2 }
    }

    @Test
    fun identityValuesIgnoreEmptyInputAndTravelInCommonParams() {
        YouthMobMedia.insertUserId("u1")
        YouthMobMedia.insertLaunchUser(true)
        YouthMobMedia.insertOaid("oaid-x")
        // Empty or null values after a valid one are ignored, so the earlier oaid and imei are
        // still the ones sent.
        YouthMobMedia.insertOaid("")
        YouthMobMedia.insertImei("imei-x")
        YouthMobMedia.insertImei(null)
        YouthMobMedia.insertAndroidId("aid-x")
        // An empty extra params value leaves the extra_params key out of the request.
        YouthMobMedia.insertPartnerExtraParams("")
        initializeAndWait()
        val sent = server.requests("/qm/newad/platform/config").first().params
        assertEquals("u1", sent["user_id"])
        // The launch flag travels as the string 1 for true.
        assertEquals("1", sent["launch_user"])
        assertEquals("oaid-x", sent["oaid"])
        assertEquals("imei-x", sent["imei"])
        assertEquals("aid-x", sent["android_id"])
        assertFalse(sent.containsKey("extra_params"))
        // insertUserId also asks the statistic server for the assist option
        await { server.requests("/v1/ade/option").any { it.params["user_id"] == "u1" } }
    }

    @Test
    fun auditModeStartsOnlyCsj() {
        // Audit mode is set before initialize; KS must then stay out of the map, with exactly one
        // 10002 report.
        YouthMobMedia.insertAuditMode(true)
        server.platformConfigs.addAll(listOf(platform("KS", "ks-app"), platform("CSJ", "csj-app")))
        initializeAndWait()
        await { reportCodes().contains("10002") }
        assertFalse(MobMediaConstants.platforms.containsKey("KS"))
        assertEquals(1, server.events("slot_exception").count { it["code"] == "10002" })
    }

    @Test
    fun injectedExecutorRunsTheBackgroundWork() {
        val runs = AtomicInteger()
        // The thread factory counts created threads, so runs shows whether the library used this
        // pool.
        val pool = Executors.newSingleThreadExecutor { runs.incrementAndGet(); Thread(it) }
        YouthMobMedia.insertMediaLoadExecutorService(pool)
        try {
            initializeAndWait()
            assertTrue(runs.get() >= 1)
        } finally {
            // Puts a live cached pool back on the helper, so later work does not go to the
            // shut-down executor.
            MobMediaHelper.insertMediaLoadExecutorService(Executors.newCachedThreadPool())
            pool.shutdown()
        }
    }

    @Test
    fun ksStartsOnDemandOnlyAfterInitialize() {
        // Before initialize an on-demand start for KS must be ignored.
        YouthMobMedia.checkMobMediaPlatformInit("123", "KS")
        assertFalse(MobMediaConstants.platforms.containsKey("KS"))
        initializeAndWait()
        YouthMobMedia.checkMobMediaPlatformInit("123", "CSJ")
        YouthMobMedia.checkMobMediaPlatformInit("123", "KS")
        // The on-demand start is synchronous: KS is in the map right after the call, holding the
        // app id passed in, and the CSJ request must not raise a 10002 report.
        assertEquals("123", (MobMediaConstants.platforms["KS"] as KSPlatform).initialInfo!!.platformAppId)
        assertFalse(reportCodes().contains("10002"))
    }

    @Test
    fun usageReportsReachTheReportServer() {
        // The media app id is set directly, without initialize.
        MobMediaConstants.mediaAppId = "test_app"
        YouthMobMedia.reportMediaUsedScenarios("pos1", true)
        // A report with an empty position id is dropped, which is why three calls give two
        // used_scenarios events.
        YouthMobMedia.reportMediaUsedScenarios("", true)
        MobMediaHelper.reportMediaUsedScenarios("pos2", 3)
        YouthMobMedia.reportSpecialMediaAction("pos3", "policy3", "media3", "RewardVideo")
        await { server.events("used_scenarios").size == 2 && server.events("special_show").size == 1 }
        // The cached flag travels as 1 for true, and the helper's int argument 3 travels as
        // result_type.
        assertEquals("1", server.events("used_scenarios").first { it["pos_id"] == "pos1" }["from_cached"])
        assertEquals("3", server.events("used_scenarios").first { it["pos_id"] == "pos2" }["result_type"])
        // With no replace price given, the special_show event carries -1.
        assertEquals("-1", server.events("special_show").single()["replace_price"])
    }

    @Test
    fun policyIdAndPriceComeFromThePositionConfig() {
        server.positions.add(mapOf("position_id" to "pos1", "group_id" to "g1", "policy_id" to "policy1", "policy_price" to 350))
        MobMediaConstants.mediaAppId = "test_app"
        // Three seconds of looper time trigger the position config request that fills the policy
        // lookups.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        await { YouthMobMedia.requestMobMediaPolicyId("pos1") == "policy1" }
        assertEquals(350, MobMediaHelper.requestMobMediaPolicyPrice("policy1"))
        // Empty and null keys return null.
        assertNull(MobMediaHelper.requestMobMediaPolicyId(""))
        assertNull(MobMediaHelper.requestMobMediaPolicyPrice(null))
    }

    @Test
    fun characteristicValueGoesOnlyToSupportedRegisteredPlatforms() {
        server.platformConfigs.add(platform("KS", "ks-app"))
        initializeAndWait()
        await { MobMediaConstants.platforms.containsKey("KS") }
        val ks = MobMediaConstants.platforms["KS"] as KSPlatform
        // An empty value is not forwarded, so the platform's value stays null.
        YouthMobMedia.updateUserCharacteristicValue("KS", "")
        assertNull(ks.characteristicValue)
        YouthMobMedia.updateUserCharacteristicValue("KS", "v1")
        assertEquals("v1", ks.characteristicValue)
        // DT_KKZ is mapped to the same KSPlatform instance; nothing may be forwarded under that
        // name, so the value stays v1.
        MobMediaConstants.platforms["DT_KKZ"] = ks
        MobMediaHelper.updateUserCharacteristicValue("DT_KKZ", "v2")
        assertEquals("v1", ks.characteristicValue)
    }

    @Test
    fun assistOptionAndParseRulesComeFromTheStatisticServer() {
        server.parseRule = """{"parse_reward_video_gm":{"class_bridge":{"value_class_name":"x"}}}"""
        MobMediaHelper.requestMobAssistOption()
        // The rule only needs to parse; the test waits for a parse config to appear and then reads
        // the assist option values the server supplied.
        await { MobMediaConstants.mobParseConfig != null }
        assertEquals(1, MobMediaConstants.mobAssistOption!!.assistStatus)
        assertEquals("青豆", MobMediaConstants.mobAssistOption!!.scoreType)
    }

    @Test
    fun promptToastAndInstalledCheck() {
        MobMediaHelper.showPromptToast("hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        // The app's own package counts as installed; an unknown name and null do not.
        assertTrue(MobMediaHelper.checkApplicationInstalled(MobMediaConstants.application.packageName))
        assertFalse(MobMediaHelper.checkApplicationInstalled("com.not.installed"))
        assertFalse(MobMediaHelper.checkApplicationInstalled(null))
    }
}
