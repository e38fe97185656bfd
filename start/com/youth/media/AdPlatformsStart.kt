/*
 * Creates two ad platforms by class name through reflection, initialises each and runs the main
 * looper so the start callback prints. It then presets WindAds or GDTAd for the slot "<name>-slot"
 * and fires the six request kinds, each printing loaded or the error code and message. The system
 * properties choose the case: ad.error makes every slot answer no-fill with that code, otherwise
 * the fill carries ad.ecpm. ad.floor, when given, adds a bidding floor to all twelve requests.
 */
package com.youth.media

import android.os.Looper
import com.qq.e.ads.GDTAd
import com.sigmob.windad.WindAds
import com.sigmob.windad.natives.WindNativeAdData
import com.youth.mob.basic.IPlatform
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.bean.params.inner.PlatformInitialInfo
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.dispatcher.wrapper.MobMediaRequestResultWrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * 启动命令：与YouthMobMedia相同按类名创建Sigmob、优量汇平台并初始化，SDK替身按参数填充后请求全部六种广告，打印每个请求的结果。
 * mvn -o -B test -Dtest=AdPlatformsStart [-Dad.ecpm=120] [-Dad.floor=50] [-Dad.error=40001]
 */
@RunWith(RobolectricTestRunner::class)
class AdPlatformsStart {

    @Test
    fun run() {
        // Set before any platform is created, so platform code that reads
        // MobMediaConstants.application finds Robolectric's application.
        MobMediaConstants.application = RuntimeEnvironment.getApplication()
        // Kept as a string, default "120". The GDTAd branch converts it with toInt(), so a
        // non-numeric -Dad.ecpm throws there.
        val ecpm = System.getProperty("ad.ecpm", "120")
        // Integer.getInteger gives null when the property is missing or not an integer, and then
        // the fill branches are used.
        val error = Integer.getInteger("ad.error")
        // For example, -Dad.floor=50 gives MediaRequestInfo(tacticsType = "Bidding",
        // biddingMinimumPrice = 50). Without the property, info is null for every request.
        val info = Integer.getInteger("ad.floor")?.let { MediaRequestInfo(tacticsType = "Bidding", biddingMinimumPrice = it) }
        mapOf("SIGMOB" to "com.youth.media.sigmob.SigmobPlatform", "YLH" to "com.youth.media.youLiangHui.YLHPlatform").forEach { (name, className) ->
            val platform = Class.forName(className).newInstance() as IPlatform
            platform.initial(PlatformInitialInfo("demo-app").apply { platformAppKey = "demo-key" },
                PlatformInitialParams { p, ok -> println("$p start: $ok") })
            shadowOf(Looper.getMainLooper()).idle()
            val slotId = "$name-slot"
            // The error checks come first, so -Dad.error=40001 makes both slots answer no-fill
            // with 40001 whatever ad.ecpm says.
            when {
                error != null && name == "SIGMOB" -> WindAds.sharedAds().noFill(slotId, error, "no fill")
                error != null -> GDTAd.noFill(slotId, error, "no fill")
                name == "SIGMOB" -> WindAds.sharedAds().fillNative(slotId, ecpm, listOf(WindNativeAdData("T", "D", "https://i", listOf("https://img"), "下载", 2, null)))
                else -> GDTAd.fill(slotId, ecpm.toInt(), "T", "D", "https://i")
            }
            // Curried: print("splash") returns the result callback for that request, which prints
            // loaded when data is non-null.
            val print = { format: String -> { r: MobMediaRequestResultWrapper<*> ->
                println("$name $format: " + if (r.data != null) "loaded" else "error ${r.errorCode} ${r.errorMessage}")
            } }
            // A fresh MobSlotConfig per request, all with the same slotId, so all six requests
            // meet the preset made above for that slot.
            val slot = { MobSlotConfig(slotId = slotId, slotShowType = "ListFlowMaterial") }
            platform.requestSplash(MediaRequestParams(null, slot(), info, requestResultWrapper = print("splash")))
            platform.requestInterstitial(MediaRequestParams(null, slot(), info, requestResultWrapper = print("interstitial")))
            platform.requestRewardVideo(MediaRequestParams(null, slot(), info, requestResultWrapper = print("reward video")))
            platform.requestListFlow(MediaRequestParams(null, slot(), info, requestResultWrapper = print("list flow")))
            platform.requestDrawFeed(MediaRequestParams(null, slot(), info, requestResultWrapper = print("draw feed")))
            platform.requestTemplateMaterial(MediaRequestParams(null, slot(), info, requestResultWrapper = print("template material")))
            // Runs callbacks posted to the main thread, so this platform's results print before
            // the next platform starts.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
