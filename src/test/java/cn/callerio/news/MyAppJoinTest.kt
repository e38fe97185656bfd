/*
 * Robolectric test that boots the application class named in @Config and checks what it connects
 * to the running app. await() polls a condition for up to 10 s, running the main looper between
 * tries. The test waits for two ad platforms to be registered, then checks that starting a plain
 * Activity is logged as a page event. It then loads a reward video from the SIGMOB platform, shows
 * it, plays it to the end, closes it, and checks that the reward and close listeners fire in that
 * order.
 */
package cn.callerio.news

import android.app.Activity
import android.os.Looper
import cn.callerio.news.start.StandInNewsApp
import com.apm.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.record.EventRecord
import com.sigmob.windad.WindAds
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What MyApp joins to the running app: the ad-mediation library (C1, C2) and the page tracker (E5). */
@RunWith(RobolectricTestRunner::class)
// its own sandbox, so the library starts from a fresh process state as in the app
@Config(application = StandInNewsApp::class, instrumentedPackages = ["cn.callerio.news.start"])
class MyAppJoinTest {

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Asserting once more after the loop makes a timeout fail the test instead of returning
        // quietly.
        assertTrue(condition())
    }

    @Test
    fun appStartsTheAdLibraryWhoseRewardVideoIsShownAndRewarded() {
        await { MobMediaConstants.platforms.keys.containsAll(listOf("SIGMOB", "YLH")) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(AppLog.received.any { it is EventRecord && it.name == Activity::class.java.name })

        // Fills the ad library with an ad for the same slot the request below asks for.
        WindAds.sharedAds().fill("news-reward", "120")
        var media: IRewardVideoMedia? = null
        // The callback hands over the loaded media and may run later, hence the await that
        // follows.
        MobMediaConstants.platforms["SIGMOB"]!!.requestRewardVideo(
            MediaRequestParams(activity, MobSlotConfig(slotId = "news-reward"), null) { media = it.data })
        await { media != null }
        val events = mutableListOf<String>()
        media!!.mediaRewardedListener = { events += "rewarded=$it" }
        media!!.mediaCloseListener = { events += "close" }
        media!!.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // The media keeps its WindRewardVideoAd in a private field, found here by type so the test
        // can drive playback and close directly.
        val ad = media!!.javaClass.declaredFields.first { it.type == WindRewardVideoAd::class.java }
            .apply { isAccessible = true }.get(media) as WindRewardVideoAd
        ad.playToEnd()
        ad.close()
        // The reward is reported before the close.
        assertEquals(listOf("rewarded=true", "close"), events)
    }
}
