/*
 * Robolectric tests of the ad parse managers, which read ids, titles, links, images, videos, app
 * info and interaction type out of ad objects. They walk JSON configs of field-name and class-name
 * rules to reach them. Small Kotlin classes carry fields named as the configs name them, so the
 * managers reach them by reflection. Each test puts a config into MobMediaConstants and passes an
 * ad to CSJParseManager, BQTParseManager or GMParseManager, then compares the params or map
 * filled. Setup clears the field cache and teardown resets the configs, so no test leaks state
 * into the next.
 */
package com.youth.media

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.gson.Gson
import com.youth.media.baiQingTeng.analysis.BQTParseManager
import com.youth.media.chuanShanJia.analysis.CSJParseManager
import com.youth.media.chuanShanJia.analysis.GMParseManager
import com.youth.mob.basic.analysis.MobMediaAnalysisHelper
import com.youth.mob.basic.bean.analysis.MobAnalysisInteraction
import com.youth.mob.basic.bean.analysis.MobAnalysisParams
import com.youth.mob.basic.bean.parse.ParsePlatformConfig
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.manager.statistic.MobMediaAssistHelper
import com.youth.mob.basic.manager.statistic.bean.MobAssistOption
import com.youth.mob.basic.manager.statistic.bean.parse.MobParseConfig
import com.youth.mob.basic.manager.statistic.bean.parse.MobParseFields
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ConcurrentHashMap

// Ad objects shaped like the SDKs' inner objects, named by the test parse configs
class CsjLink(val q: String)
/**
 * Holds an image URL in j, the field that both the icon and images entries read.
 */
class CsjImage(val j: String)
/**
 * The video entry reaches the link object in q and then reads that link's own q.
 */
class CsjVideo(val q: CsjLink)
/**
 * App info read through app_info_instance; it supplies the app fields in the list-flow case, where
 * t is null.
 */
class CsjAppInfo(val a: String, val w: String, val rx: String, val y: String)
/**
 * Reached as mob_instance. t carries app info JSON read through mob_json_object, qk an app info
 * object, and the fixed fields give the material every assert expects.
 */
class CsjAdData(val t: String?, val qk: CsjAppInfo?) {
    val ih = "CSJ-1"; val n = "Title"; val vw = "Desc"; val uh = "https://land"
    val mh = CsjLink("csj://open"); val icon = CsjImage("https://icon")
    val hm = arrayListOf(CsjImage("https://img1"), CsjImage("https://img2")); val kg = CsjVideo(CsjLink("https://video"))
}
/**
 * Found by class name; its data field is the ad data the managers read.
 */
class CsjBridge(val data: CsjAdData)
class CsjHolder(val bridge: CsjBridge)
/**
 * Wraps the bridge; its interaction type comes from the constructor, and values 4, 5 and 3 are
 * tried below.
 */
class CsjRewardAd(private val type: Int, val bridge: CsjBridge) : TTRewardVideoAd { override fun getInteractionType() = type }
/**
 * Has no bridge, so only its interaction type can be read.
 */
class CsjFullScreenAd(private val type: Int) : TTFullScreenVideoAd { override fun getInteractionType() = type }
class CsjFeedAd(private val type: Int, val holder: CsjHolder) : TTFeedAd { override fun getInteractionType() = type }

/**
 * meta and material JSON; the managers read ad fields from the material keys.
 */
class BqtProduct(val meta: JSONObject, val material: JSONObject)
class BqtBridge(val product: BqtProduct)
/**
 * Extends the SDK's RewardVideoAd and keeps the bridge in mAdProd, the field the BQT config names.
 */
class BqtRewardAd(val mAdProd: BqtBridge) : RewardVideoAd()
class BqtNative(val product: BqtProduct) : NativeResponse

/**
 * GroMore chain: the reward ad holds a bridge, then an instance with a list of children. Each
 * child has slot, platform, bidding and insured price and an optional CSJ example holding the ad
 * data.
 */
class GmCsjData(val adId: String, val title: String, val dlk: String, val pkg: String)
class GmCsjExample(val data: GmCsjData)
class GmChild(val slot: String, val platform: String, val price: Double, val insured: Double, val example: GmCsjExample?)
/**
 * names is a second List field, so the children list has to be told apart by element class; a null
 * names is tried below.
 */
class GmInstance(val ads: List<GmChild>, val names: List<String>?)
class GmBridge(val instance: GmInstance)
class GmRewardAd(val bridge: GmBridge)

@RunWith(RobolectricTestRunner::class)
class ParseManagersTest {

    private val packagePrefix = "com.youth.media."

    /**
     * Builds a one-step rule that reads a field by name. link_url lists uh and a missing x and
     * still gets uh's value.
     */
    private fun byName(vararg names: String) = """[{"method":"reflect_by_filed_name","value":[${names.joinToString { "\"$it\"" }}]}]"""
    /**
     * Builds a rule that finds an object by the class name, prefixed with this test's package.
     */
    private fun byClass(name: String) = """[{"method":"reflect_by_class_name","value":["$packagePrefix$name"]}]"""

    /**
     * Shared by both ad kinds. Entries with instance and value first reach an object, then read
     * its field, and video also reads child_value from the link it reaches.
     */
    private val csjFields = """"ad_id":${byName("ih")},"title":${byName("n")},"desc":${byName("vw")},"link_url":${byName("uh", "x")},
        "icon_url":{"instance":${byClass("CsjImage")},"value":${byName("j")}},"deep_url":{"instance":${byName("mh")},"value":${byName("q")}},
        "images":{"instance":${byName("hm")},"value":${byName("j")}},"video":{"instance":${byName("kg")},"value":${byName("q")},"child_value":${byName("q")}},
        "mob_json_object":${byName("t")},"app_info_instance":${byName("qk")},"app_name":${byName("a")},"app_version":${byName("w")},
        "developer_name":${byName("rx")},"package_name":${byName("y")}"""

    /**
     * Reward video walks bridge to instance; list flow adds a wrapper step between the holder and
     * the ad data.
     */
    private val csjConfig = """{"reward_video":{"mob_bridge":${byClass("CsjBridge")},"mob_instance":${byClass("CsjAdData")},$csjFields},
        "list_flow":{"mob_bridge":${byClass("CsjHolder")},"mob_instance_wrap":${byClass("CsjBridge")},"mob_instance":${byClass("CsjAdData")},$csjFields}}"""

    @Before
    fun setUp() {
        MobMediaConstants.application = RuntimeEnvironment.getApplication()
        // The cache is a static member kept between tests; clearing it lets each test start cold
        // and the size check below count only its own entries.
        MobMediaAnalysisHelper.mediaFieldsCache.clear()
    }

    @After
    fun tearDown() {
        // These configs are global, so each is reset to null after every test.
        MobMediaConstants.csjParseConfig = null
        MobMediaConstants.bqtParseConfig = null
        MobMediaConstants.mobAssistOption = null
        MobMediaConstants.mobParseConfig = null
    }

    @Test
    fun csjParseFillsMaterialAndAppInfoFromTheAdObject() {
        MobMediaConstants.csjParseConfig = Gson().fromJson(csjConfig, ParsePlatformConfig::class.java)
        // Installing com.a makes the package named in the app JSON count as installed, giving
        // appInstalled true.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.a" })
        val appJson = """{"app_name":"A","app_version":"1.2","developer_name":"Dev","package_name":"com.a"}"""
        // Type 4 maps to download, and app info comes from the JSON in t because qk is null.
        val params = CSJParseManager.analysisRewardVideoParams(CsjRewardAd(4, CsjBridge(CsjAdData(appJson, null))))!!
        assertEquals(listOf("CSJ-1", "Title", "Desc", "https://land", "https://icon", "csj://open"),
            listOf(params.adId, params.title, params.description, params.linkUrl, params.appIcon, params.deepLink))
        // Both hm entries become images, and kg's nested q links give the single video.
        assertEquals(listOf("https://img1", "https://img2") to listOf("https://video"), params.images to params.videos)
        assertEquals(listOf("A", "1.2", "Dev", "com.a"), listOf(params.appName, params.appVersionName, params.appDeveloperName, params.appPackageName))
        assertEquals(MobAnalysisInteraction.ACTION_DOWNLOAD to true, params.interactionType to params.appInstalled)
    }

    @Test
    fun csjInteractionTypesAndFallbacks() {
        MobMediaConstants.csjParseConfig = Gson().fromJson(csjConfig, ParsePlatformConfig::class.java)
        // list flow walks bridge -> wrapper -> instance into the caller's params; app info from its own object
        val listFlow = MobAnalysisParams()
        // Type 4 again; qk supplies B and com.b because t is null.
        CSJParseManager.analysisListFlow(CsjFeedAd(4, CsjHolder(CsjBridge(CsjAdData(null, CsjAppInfo("B", "2.0", "Dev2", "com.b"))))), listFlow)
        assertEquals(listOf("Title", "B", "com.b"), listOf(listFlow.title, listFlow.appName, listFlow.appPackageName))
        // 5 calls; other types browse when no app opens the deep link
        val interaction = { type: Int -> CSJParseManager.analysisRewardVideoParams(CsjRewardAd(type, CsjBridge(CsjAdData(null, null))))!!.interactionType }
        // 4 gives download, 5 a phone call and 3 browsing.
        assertEquals(listOf(MobAnalysisInteraction.ACTION_DOWNLOAD, MobAnalysisInteraction.ACTION_CALL_PHONE, MobAnalysisInteraction.ACTION_BROWSE),
            listOf(4, 5, 3).map(interaction))
        // no interstitial entry: CSJAnalysisManager reads the public interaction type only
        val fallback = CSJParseManager.analysisInterstitialParams(CsjFullScreenAd(5))!!
        assertEquals(MobAnalysisInteraction.ACTION_CALL_PHONE to null, fallback.interactionType to fallback.title)
    }

    /**
     * Wraps material JSON in the bridge and product chain the config walks; the meta JSON is
     * fixed.
     */
    private fun bqtAd(json: String) = BqtRewardAd(BqtBridge(BqtProduct(JSONObject("""{"sdk":"9"}"""), JSONObject(json))))

    @Test
    fun bqtParseReadsTheRawAdJson() {
        // The config only walks mAdProd to the BqtProduct; no field rules are given, and the
        // values come from the material JSON keys.
        MobMediaConstants.bqtParseConfig = Gson().fromJson(
            """{"reward_video":{"mob_bridge":${byName("mAdProd")},"mob_instance":${byClass("BqtProduct")}},"list_flow":{"mob_instance":${byClass("BqtProduct")}}}""",
            ParsePlatformConfig::class.java)
        // act 2 with a package gives download; icon and w_picurl become the two images and vurl
        // the video.
        val params = BQTParseManager.analysisRewardVideoParams(bqtAd("""{"id":"BQ-1","tit":"T","desc":"D","icon":"https://i","w_picurl":"https://w",
            "vurl":"https://v","act":2,"pk":"com.b","app_store_link":"market://details?id=com.b","publisher":"Pub"}"""))!!
        assertEquals(listOf("BQ-1", "T", "D", "com.b", "market://details?id=com.b", "Pub"),
            listOf(params.adId, params.title, params.description, params.appPackageName, params.storeLink, params.appDeveloperName))
        assertEquals(listOf("https://i", "https://w") to listOf("https://v"), params.images to params.videos)
        assertEquals(MobAnalysisInteraction.ACTION_DOWNLOAD, params.interactionType)
        val listFlow = MobAnalysisParams()
        // With only tit_c present, the list flow still fills the title with it.
        BQTParseManager.analysisListFlowParams(BqtNative(BqtProduct(JSONObject("{}"), JSONObject("""{"id":"BQ-2","tit_c":"C"}"""))), listFlow)
        assertEquals("BQ-2" to "C", listFlow.adId to listFlow.title)
    }

    @Test
    fun bqtInteractionRules() {
        MobMediaConstants.bqtParseConfig = Gson().fromJson(
            """{"reward_video":{"mob_bridge":${byName("mAdProd")},"mob_instance":${byClass("BqtProduct")}}}""", ParsePlatformConfig::class.java)
        val parse = { json: String -> BQTParseManager.analysisRewardVideoParams(bqtAd(json))!! }
        // act 1 with only an apo fallback gives browse, with the fallback used as the link.
        val browse = parse("""{"id":"1","act":1,"apo":{"fallback":"https://fb"}}""")
        assertEquals(MobAnalysisInteraction.ACTION_BROWSE to "https://fb", browse.interactionType to browse.linkUrl)
        // apo: the page is the deep link, the fallback its own field
        val both = parse("""{"id":"5","act":1,"apo":{"page":"bqt://open","fallback":"https://fb"}}""")
        assertEquals("bqt://open" to "https://fb", both.deepLink to both.fallbackUrl)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("bqt://open")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.c"; name = "com.c.Open" } })
        val page = parse("""{"id":"6","act":512,"apo":{"page":"bqt://open"}}""")
        assertEquals(listOf(MobAnalysisInteraction.ACTION_DEEP_LINK, "bqt://open", null),
            listOf(page.interactionType, page.deepLink, page.fallbackUrl))
        assertTrue(page.checkCvrParamsValidity())
        // An apk curl under act 2 is a download link, a non-apk curl under act 512 browses, and
        // act 2 with neither package nor link stays unknown.
        val apk = parse("""{"id":"2","act":2,"pk":"com.c","curl":"https://x/app.apk"}""")
        assertEquals(MobAnalysisInteraction.ACTION_DOWNLOAD to "https://x/app.apk", apk.interactionType to apk.downloadLink)
        assertEquals(MobAnalysisInteraction.ACTION_BROWSE, parse("""{"id":"3","act":512,"pk":"com.c","curl":"https://x/page"}""").interactionType)
        assertEquals(MobAnalysisInteraction.ACTION_UNKNOWN, parse("""{"id":"4","act":2}""").interactionType)
        // no interstitial entry: BQTAnalysisManager knows nothing of the ad
        assertEquals(MobAnalysisInteraction.ACTION_UNKNOWN,
            BQTParseManager.analysisInterstitialParams(com.baidu.mobads.sdk.api.ExpressInterstitialAd())!!.interactionType)
    }

    /**
     * Builds a GroMore reward ad from the children, with a non-null second list so the children
     * list must be found by element class.
     */
    private fun gmAd(vararg children: GmChild) = GmRewardAd(GmBridge(GmInstance(children.toList(), listOf("x"))))
    /**
     * Pangle child bidding 10, with a CSJ example carrying GM-1 and its download data.
     */
    private val pangle = GmChild("s-1", "pangle", 10.0, 0.0, GmCsjExample(GmCsjData("GM-1", "CT", "https://d/app.apk", "com.g")))

    @Test
    fun groMoreParsePicksTheHighestPricedAdAndParsesItsPlatform() {
        // assistStatus 1 lets parsing run; status 0 is refused in the gates test.
        MobMediaConstants.mobAssistOption = MobAssistOption(assistStatus = 1)
        // parse_reward_video_gm walks bridge, instance and children and names the price fields;
        // parse_reward_video_gm_csj reads the chosen pangle child's example.
        MobMediaConstants.mobParseConfig = Gson().fromJson("""{
            "parse_reward_video_gm":{"class_bridge":{"value_class_name":"${packagePrefix}GmBridge"},"class_instance":{"value_class_name":"${packagePrefix}GmInstance"},
              "class_children":{"value_class_name":"${packagePrefix}GmInstance","field_class_name":"java.util.List","child_class_name":["${packagePrefix}GmChild"]},
              "field_config":{"field_slot":["slot"],"field_platform":["platform"],"field_bidding_price":["price"],"field_insured_price":["insured"]}},
            "parse_reward_video_gm_csj":{"class_example":{"value_class_name":"${packagePrefix}GmCsjExample"},"class_instance":{"value_class_name":"${packagePrefix}GmCsjData"},
              "field_config":{"field_id":["adId"],"field_title":["title"],"field_download_url":["dlk"],"field_app_package":["pkg"]}}}""",
            MobParseConfig::class.java)
        val params = ConcurrentHashMap<String, Any>()
        // Baidu bids 5 with 8 insured and pangle bids 10, so pangle's 10 wins and its CSJ data
        // fills the map.
        GMParseManager.handleParseRewardVideo(gmAd(GmChild("s-2", "baidu", 5.0, 8.0, null), pangle), params)
        assertEquals(listOf("DOWNLOAD", "GM-1", arrayListOf("CT"), "https://d/app.apk", "com.g"),
            listOf("link_action_type", "ad_id", "creative_titles", "download_link", "download_app_package").map { params[it] })
        // an insured price beats a lower bid; that platform has no sub-config here
        val baidu = ConcurrentHashMap<String, Any>()
        // Baidu bids 5 but is insured at 12, above pangle's 10, so baidu is picked and fails for
        // lack of a BQT parse config.
        GMParseManager.handleParseRewardVideo(gmAd(pangle, GmChild("s-3", "baidu", 5.0, 12.0, null)), baidu)
        assertEquals("ParseBQT配置为Null", baidu["fail_reason"])
        val ks = ConcurrentHashMap<String, Any>()
        // The only child is ks, so it is picked, and the map records UNKNOWN with a reason naming
        // the platform.
        GMParseManager.handleParseRewardVideo(gmAd(GmChild("s-4", "ks", 1.0, 0.0, null)), ks)
        assertEquals("UNKNOWN" to "暂未支持解析的广告平台: Platform=ks", ks["link_action_type"] to ks["fail_reason"])
        // another list field of the instance holds null
        val nullList = ConcurrentHashMap<String, Any>()
        // With names null the children list still resolves and pangle parses as before.
        GMParseManager.handleParseRewardVideo(GmRewardAd(GmBridge(GmInstance(listOf(pangle), null))), nullList)
        assertEquals("GM-1", nullList["ad_id"])
        // every parsed ad object adds its own cache entries; only the latest are kept
        repeat(300) { GMParseManager.handleParseRewardVideo(gmAd(GmChild("s-$it", "ks", 1.0, 0.0, null)), ConcurrentHashMap()) }
        assertTrue(MobMediaAnalysisHelper.mediaFieldsCache.size <= 256)
        // a YLH ad's JSON gives its cover, then its image
        val ylh = ConcurrentHashMap<String, Any>()
        // field_cover is read before field_image, so creative_images lists the cover, then the
        // image.
        MobMediaAssistHelper.handleAnalysisMediaJsonYLH(JSONObject("""{"img":"https://cover","img2":"https://image"}"""), ylh,
            Gson().fromJson("""{"field_cover":["img"],"field_image":["img2"]}""", MobParseFields::class.java))
        assertEquals(arrayListOf("https://cover", "https://image"), ylh["creative_images"])
    }

    @Test
    fun groMoreParseGates() {
        // Sets the global option and config, parses the ad into a fresh map and returns its
        // fail_reason.
        val reason = { option: MobAssistOption?, config: MobParseConfig?, ad: Any? ->
            MobMediaConstants.mobAssistOption = option
            MobMediaConstants.mobParseConfig = config
            ConcurrentHashMap<String, Any>().also { GMParseManager.handleParseRewardVideo(ad, it) }["fail_reason"]
        }
        // A null ad fails before any config check, an option with status 0 fails before the config
        // is looked at, and an empty MobParseConfig fails for lacking the GM entry.
        assertEquals("GroMore激励视频广告对象为Null(Original)", reason(MobAssistOption(), null, null))
        assertEquals("Option配置为Null或开关为关闭状态", reason(MobAssistOption(assistStatus = 0), null, gmAd(pangle)))
        assertEquals("ParseGM配置为Null", reason(MobAssistOption(assistStatus = 1), MobParseConfig(), gmAd(pangle)))
    }
}
