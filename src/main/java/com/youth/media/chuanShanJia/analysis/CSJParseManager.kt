/*
 * Reads the descriptive details of a loaded reward-video, full-screen or feed ad into a
 * MobAnalysisParams. These details are the title, description, links, icon, images, video, app
 * info and interaction kind. Each public entry takes the config section for its ad type from
 * MobMediaConstants.csjParseConfig, which the embedded jsonConfig replaces while localTest is on.
 * It then resolves a chain of objects from the ad with MobMediaAnalysisHelper and passes the last
 * object to initMobAnalysisParams, which fills the fields and picks the interaction kind. A
 * missing section sends the work to CSJAnalysisManager, and a throwable is logged while the values
 * already filled stay in place.
 */
package com.youth.media.chuanShanJia.analysis

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.youth.mob.basic.analysis.MobMediaAnalysisHelper
import com.youth.mob.basic.bean.analysis.MobAnalysisInteraction
import com.youth.mob.basic.bean.analysis.MobAnalysisParams
import com.youth.mob.basic.bean.parse.ParseMobConfig
import com.youth.mob.basic.bean.parse.ParsePlatformConfig
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.helper.common.MobCommonHelper
import com.youth.mob.basic.helper.common.MobPackageHelper
import com.youth.mob.basic.helper.logger.MobMediaLogger
import org.json.JSONObject

/**
 * A stateless singleton: the only shared state it touches is MobMediaConstants.csjParseConfig,
 * which the localTest branches overwrite before reading it back.
 */
object CSJParseManager {

    /**
     * Tag for every MobMediaLogger.e call below, taken from the simple class name so it matches
     * the object's own name.
     */
    private val classTarget = CSJParseManager::class.java.simpleName

    /**
     * Switches all three entry points to parse jsonConfig and store it globally before parsing the
     * ad. While it is false, the embedded JSON is never read, and the rules come only from
     * MobMediaConstants.csjParseConfig as it already stands.
     */
    val localTest = false


    /**
     * Parse rules keyed by ad type (reward_video, interstitial, list_flow), deserialised by Gson
     * into ParsePlatformConfig. Each field maps to a list of steps, each with a method name and
     * candidate values. Nested fields split into instance, value and child_value step lists. The
     * interstitial and list_flow sections carry no deep_url, images, video or ad_id entries, so
     * those config fields come through unset for those types. The ${'$'} template inside this raw
     * string puts a literal dollar sign into the class names.
     */
    val jsonConfig = """
        {
            "reward_video":{
                "mob_bridge":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bykv.vk.openvk.api.proto.Bridge"
                        ]
                    }
                ],
                "mob_instance":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bytedance.sdk.openadsdk.core.oq.j",
                            "com.bytedance.sdk.openadsdk.core.oq.l"
                        ]
                    }
                ],
                "link_url":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "uh",
                            "x"
                        ]
                    }
                ],
                "deep_url":{
                    "instance":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "mh"
                            ]
                        }
                    ],
                    "value":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "q"
                            ]
                        }
                    ]
                },
                "title":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "n"
                        ]
                    }
                ],
                "desc":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "vw"
                        ]
                    }
                ],
                "icon_url":{
                    "instance":[
                        {
                            "method":"reflect_by_class_name",
                            "value":[
                                "com.bytedance.sdk.openadsdk.core.jj.dj",
                                "com.bytedance.sdk.openadsdk.core.oq.rd"
                            ]
                        }
                    ],
                    "value":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "j",
                                "w"
                            ]
                        }
                    ]
                },
                "mob_json_object":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "t"
                        ]
                    }
                ],
                "images":{
                    "instance":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "hm"
                            ]
                        }
                    ],
                    "value":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "w"
                            ]
                        }
                    ]
                },
                "video":{
                    "instance":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "kg"
                            ]
                        }
                    ],
                    "value":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "q"
                            ]
                        }
                    ],
                    "child_value":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "ln"
                            ]
                        }
                    ]
                },
                "app_info_instance":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bytedance.sdk.openadsdk.core.oq.cc",
                            "com.bytedance.sdk.openadsdk.core.oq.l${'$'}a"
                        ]
                    },
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "qk"
                        ]
                    }
                ],
                "app_name":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "a"
                        ]
                    }
                ],
                "package_name":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "y"
                        ]
                    }
                ],
                "developer_name":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "rx"
                        ]
                    }
                ],
                "app_version":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "w"
                        ]
                    }
                ],
                "ad_id":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "ih"
                        ]
                    }
                ]
            },
            "interstitial":{
                "mob_bridge":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bykv.vk.openvk.api.proto.Bridge"
                        ]
                    }
                ],
                "mob_instance":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bytedance.sdk.openadsdk.core.oq.j",
                            "com.bytedance.sdk.openadsdk.core.oq.l"
                        ]
                    }
                ],
                "link_url":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "uh",
                            "x"
                        ]
                    }
                ],
            
                "title":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "n"
                        ]
                    }
                ],
                "desc":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "vw"
                        ]
                    }
                ],
                "icon_url":{
                    "instance":[
                        {
                            "method":"reflect_by_class_name",
                            "value":[
                                "com.bytedance.sdk.openadsdk.core.jj.dj",
                                "com.bytedance.sdk.openadsdk.core.oq.rd"
                            ]
                        }
                    ],
                    "value":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "j",
                                "w"
                            ]
                        }
                    ]
                },
                "mob_json_object":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "t"
                        ]
                    }
                ],
                "app_info_instance":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bytedance.sdk.openadsdk.core.oq.cc",
                            "com.bytedance.sdk.openadsdk.core.oq.l${'$'}a"
                        ]
                    },
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "qk"
                        ]
                    }
                ],
                "app_name":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "a"
                        ]
                    }
                ],
                "package_name":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "y"
                        ]
                    }
                ],
                "developer_name":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "rx"
                        ]
                    }
                ],
                "app_version":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "w"
                        ]
                    }
                ]
            },
            "list_flow":{
                "mob_bridge":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bykv.vk.openvk.api.proto.Bridge"
                        ]
                    }
                ],
                "mob_instance_wrap":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bytedance.sdk.openadsdk.core.lh.rx"
                        ]
                    }
                ],
                "mob_instance":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bytedance.sdk.openadsdk.core.oq.l"
                        ]
                    }
                ],
                   "link_url":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "uh",
                            "x"
                        ]
                    }
                ],
           
                "title":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "n"
                        ]
                    }
                ],
                "desc":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "vw"
                        ]
                    }
                ],
                "icon_url":{
                    "instance":[
                        {
                            "method":"reflect_by_class_name",
                            "value":[
                                "com.bytedance.sdk.openadsdk.core.jj.dj",
                                "com.bytedance.sdk.openadsdk.core.oq.rd"
                            ]
                        }
                    ],
                    "value":[
                        {
                            "method":"reflect_by_filed_name",
                            "value":[
                                "j",
                                "w"
                            ]
                        }
                    ]
                },
                "mob_json_object":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "t"
                        ]
                    }
                ],
                "app_info_instance":[
                    {
                        "method":"reflect_by_class_name",
                        "value":[
                            "com.bytedance.sdk.openadsdk.core.oq.cc",
                            "com.bytedance.sdk.openadsdk.core.oq.l${'$'}a"
                        ]
                    },
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "qk"
                        ]
                    }
                ],
                "app_name":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "a"
                        ]
                    }
                ],
                "package_name":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "y"
                        ]
                    }
                ],
                "developer_name":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "rx"
                        ]
                    }
                ],
                "app_version":[
                    {
                        "method":"reflect_by_filed_name",
                        "value":[
                            "w"
                        ]
                    }
                ]
            }
        }
    """.trimIndent()

    /**
     * Returns null only for a null ad, otherwise returns the delegate's result or a params object
     * that may be partly filled. Example: a throw while reading the bridge still returns an empty,
     * non-null MobAnalysisParams.
     */
    fun analysisRewardVideoParams(rewardVideoAd: TTRewardVideoAd?): MobAnalysisParams? {
        // Exits before any config work, so a null ad never triggers the localTest overwrite.
        rewardVideoAd ?: return null
        // Created before the try so the catch path can still return it with whatever fields were
        // set before the failure.
        val mobAnalysisParams = MobAnalysisParams()
        try {
            // Here the test config load sits inside the try, so a Gson failure is logged rather
            // than thrown to the caller.
            if (localTest) {
                val fromJson = Gson().fromJson<ParsePlatformConfig>(
                    jsonConfig,
                    object : TypeToken<ParsePlatformConfig>() {
                    }.type
                )
                if (fromJson != null) {
                    MobMediaConstants.csjParseConfig = fromJson
                }
            }
            // Null when no config has been stored or the stored config has no reward-video
            // section, and in either case the older analysis path runs.
            val parseMobConfig =
                MobMediaConstants.csjParseConfig?.rewardVideo
            if (parseMobConfig != null) {
                // First hop, from the public ad object to the object its mobBridge rules select.
                // Its result feeds the next lookup, so the order of these calls matters.
                val mobBridge = MobMediaAnalysisHelper.loadFieldValue(
                    rewardVideoAd,
                    parseMobConfig.mobBridge
                )
                // Second hop, from the bridge to the object that holds the ad's fields. A null
                // here still goes on to initMobAnalysisParams, which then reads from a null
                // instance.
                val mobInstance =
                    MobMediaAnalysisHelper.loadFieldValue(mobBridge, parseMobConfig.mobInstance)
                // The interaction type comes from the public ad API, not by reflection, so
                // classification does not depend on the field rules.
                initMobAnalysisParams(mobAnalysisParams, mobInstance, parseMobConfig, rewardVideoAd.interactionType)
            } else {
                // Returns the delegate's result directly, so the params object created above is
                // dropped on this path.
                return CSJAnalysisManager.analysisRewardVideoParams(rewardVideoAd)
            }
        } catch (throwable: Throwable) {
            // Any Throwable is caught, including errors from class loading, so failures stay
            // inside this method and are logged with a fixed message.
            MobMediaLogger.e(classTarget, "analysisRewardVideoParams parse error")
        }
        // Fields are filled in order, so a mid-way failure leaves the earlier ones set and the
        // later ones at their defaults.
        return mobAnalysisParams
    }

    /**
     * Shared by all three ad types and fills the given params in place. Every write uses a safe
     * call, so with a null params object the reads still run but nothing is stored.
     */
    private fun initMobAnalysisParams(
        mobAnalysisParams: MobAnalysisParams?,
        mobInstance: Any?,
        parseConfig: ParseMobConfig,
        interactionType: Int
    ) {
        // Each read goes through MobMediaAnalysisHelper with one rule list and uses a safe cast,
        // so a non-String result becomes null rather than throwing.
        mobAnalysisParams?.adId = MobMediaAnalysisHelper.loadFieldValue(
            mobInstance,
            parseConfig.adId
        ) as? String

        // Title and description fall back to an empty string when the lookup yields nothing or a
        // non-String, for example an Int 5 becomes "".
        mobAnalysisParams?.title =
            MobMediaAnalysisHelper.loadFieldValue(mobInstance, parseConfig.title) as? String ?: ""
        mobAnalysisParams?.description =
            MobMediaAnalysisHelper.loadFieldValue(mobInstance, parseConfig.desc) as? String ?: ""
        // Unlike the title, the link stays null when missing, so callers must handle a null
        // linkUrl.
        mobAnalysisParams?.linkUrl = MobMediaAnalysisHelper.loadFieldValue(
            mobInstance,
            parseConfig.linkUrl
        ) as? String
        // Icon and deep link use the instance-based loader, which takes the nested instance and
        // value rule pair from the config.
        mobAnalysisParams?.appIcon =
            MobMediaAnalysisHelper.loadFieldValueByInstance(mobInstance, parseConfig.iconUrl) as? String

        // Kept in a local variable because the interaction check at the end of the method also
        // uses it.
        val deeplink = MobMediaAnalysisHelper.loadFieldValueByInstance(
            mobInstance,
            parseConfig.deepLink
        ) as? String
        mobAnalysisParams?.deepLink = deeplink

        // Images and video have their own helper loaders and the result types are set as returned.
        // Video rules also carry a child_value step.
        mobAnalysisParams?.images = MobMediaAnalysisHelper.loadFieldValueCSJImages(
            mobInstance,
            parseConfig.images
        )
        mobAnalysisParams?.videos = MobMediaAnalysisHelper.loadFieldValueCSJVideo(
            mobInstance,
            parseConfig.video
        )

        // The code values come straight from the ad's interactionType. Example: 4 marks a download
        // and reads app info, 5 marks a call, and any other value, such as 3, checks the deep
        // link.
        when (interactionType) {
            // download interaction
            4 -> {
                mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_DOWNLOAD
                // The download branch first tries a JSON string holding the app info, and falls
                // back to reading separate fields when the lookup does not return a String.
                val appInfoString = MobMediaAnalysisHelper.loadFieldValue(
                    mobInstance,
                    parseConfig.mobJsonObject
                )
                // Only a String goes to the JSON branch, so a null or any other object type leads
                // to the reflective reads in the else branch.
                if (appInfoString is String){
                    // This constructor is outside the inner try. Malformed JSON throws to the
                    // entry point's catch, which skips the package check and the rest of the
                    // method.
                    val appInfoObj = JSONObject(appInfoString)
                    try {
                        // getString throws on the first missing key, so the fields after it stay
                        // unset. Example: JSON without app_version sets appName only, then logs
                        // the message.
                        mobAnalysisParams?.appName = appInfoObj.getString("app_name")
                        mobAnalysisParams?.appVersionName =
                            appInfoObj.getString("app_version")
                        mobAnalysisParams?.appDeveloperName =
                            appInfoObj.getString("developer_name")
                        mobAnalysisParams?.appPackageName =
                            appInfoObj.getString("package_name")
                    } catch (e: Exception) {
                        MobMediaLogger.e(classTarget, e.message ?: "")
                    }

                }else{
                    // The fallback resolves an app-info object with its own rules, then reads
                    // name, version, developer and package from it with safe String casts.
                    val appInfoInstance = MobMediaAnalysisHelper.loadFieldValue(
                        mobInstance,
                        parseConfig.appInfoInstance
                    )
                    mobAnalysisParams?.appName = MobMediaAnalysisHelper.loadFieldValue(
                        appInfoInstance,
                        parseConfig.appName
                    ) as? String
                    mobAnalysisParams?.appVersionName = MobMediaAnalysisHelper.loadFieldValue(
                        appInfoInstance,
                        parseConfig.appVersion
                    ) as? String
                    mobAnalysisParams?.appDeveloperName = MobMediaAnalysisHelper.loadFieldValue(
                        appInfoInstance,
                        parseConfig.developerName
                    ) as? String
                    mobAnalysisParams?.appPackageName = MobMediaAnalysisHelper.loadFieldValue(
                        appInfoInstance,
                        parseConfig.packageName
                    ) as? String
                }

                // Runs for both the JSON branch and the field branch, once the package name is
                // known.
                val pkgName = mobAnalysisParams?.appPackageName
                // The install check runs only for a non-empty package name. For null or "",
                // appInstalled keeps its prior value.
                if (pkgName.isNullOrEmpty().not()){
                    mobAnalysisParams?.appInstalled = MobCommonHelper.checkApplicationInstalled(mobAnalysisParams?.appPackageName)
                }
            }
            // phone call interaction
            5 -> {
                mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_CALL_PHONE
            }
            else -> {
                // Both conditions must hold: a non-empty deep link string, and MobPackageHelper
                // accepting it. A null deeplink skips the helper through short-circuit evaluation.
                val deepLinkAvailable = deeplink != null && deeplink.isNotEmpty()
                        && MobPackageHelper.checkDeepLinkAvailable(deeplink)
                // Deep link wins when it is usable. Otherwise the ad counts as a browse action,
                // including the case where no deep-link rules exist for this ad type.
                if (deepLinkAvailable){
                    mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_DEEP_LINK
                }else{
                    mobAnalysisParams?.interactionType = MobAnalysisInteraction.ACTION_BROWSE
                }

            }
        }

    }

    /**
     * Same flow as the reward-video entry, using the interstitial config section. The result is
     * null only for a null ad.
     */
    fun analysisInterstitialParams(ttFullScreenVideoAd: TTFullScreenVideoAd?): MobAnalysisParams? {
        ttFullScreenVideoAd ?: return null
        // This test config load runs before the try, so while localTest is on a Gson failure here
        // reaches the caller instead of being logged.
        if (localTest) {
            val fromJson = Gson().fromJson<ParsePlatformConfig>(
                jsonConfig,
                object : TypeToken<ParsePlatformConfig>() {
                }.type
            )
            if (fromJson != null) {
                MobMediaConstants.csjParseConfig = fromJson
            }
        }
        // Created after the config step. On the fallback path it is dropped in favour of the
        // delegate's return value.
        val mobAnalysisParams = MobAnalysisParams()
        try {
            val parseMobConfig =
                MobMediaConstants.csjParseConfig?.interstitial
            // Same two-hop chain as the reward path, from the ad to the bridge to the instance,
            // driven by the interstitial rules.
            if (parseMobConfig != null) {
                val mobBridge = MobMediaAnalysisHelper.loadFieldValue(
                    ttFullScreenVideoAd,
                    parseMobConfig.mobBridge
                )
                val mobInstance =
                    MobMediaAnalysisHelper.loadFieldValue(mobBridge, parseMobConfig.mobInstance)
                initMobAnalysisParams(mobAnalysisParams, mobInstance, parseMobConfig, ttFullScreenVideoAd.interactionType)
            } else {
                // Without an interstitial section, the work goes to CSJAnalysisManager and its
                // result is returned unchanged.
                return CSJAnalysisManager.analysisInterstitialParams(ttFullScreenVideoAd)
            }
        } catch (throwable: Throwable) {
            MobMediaLogger.e(classTarget, "analysisRewardVideoParams parse error")
        }
        // Reached after success or after a logged throwable, so the object may be only partly
        // filled.
        return mobAnalysisParams
    }

    /**
     * Unlike the other entries, this one fills the caller's params object and returns nothing.
     * With a null params object the lookups still run but no values are stored.
     */
    fun analysisListFlow(
        feedAd: TTFeedAd?,
        mobAnalysisParams: MobAnalysisParams?,
    ) {
        // A null feed ad returns before the config overwrite and leaves the caller's object
        // untouched.
        feedAd ?: return
        // As in the interstitial entry, this load sits outside the try, so its errors go to the
        // caller.
        if (localTest) {
            val fromJson = Gson().fromJson<ParsePlatformConfig>(
                jsonConfig,
                object : TypeToken<ParsePlatformConfig>() {
                }.type
            )
            if (fromJson != null) {
                MobMediaConstants.csjParseConfig = fromJson
            }
        }
        // A throwable in the chain is logged and not rethrown, so the caller keeps whatever fields
        // were written before it.
        try {
            val parseMobConfig =
                MobMediaConstants.csjParseConfig?.listFlow
            if (parseMobConfig != null) {
                val mobBridge = MobMediaAnalysisHelper.loadFieldValue(
                    feedAd,
                    parseMobConfig.mobBridge
                )
                // Feed ads need a third hop: the bridge leads to a wrapper object, and the wrapper
                // to the instance. Skipping this step would apply the instance rules to the wrong
                // object.
                val mobInstanceWrap = MobMediaAnalysisHelper.loadFieldValue(
                    mobBridge,
                    parseMobConfig.mobInstanceWrap
                )
                val mobInstance =
                    MobMediaAnalysisHelper.loadFieldValue(mobInstanceWrap, parseMobConfig.mobInstance)
                // The caller's params object is passed on, so results appear there and are not
                // returned.
                initMobAnalysisParams(mobAnalysisParams, mobInstance, parseMobConfig, feedAd.interactionType)
            } else {
                // Without a list_flow section, the older analysis fills the same caller-supplied
                // object.
                CSJAnalysisManager.analysisListFlow(
                    feedAd,
                    mobAnalysisParams
                )
            }
        } catch (throwable: Throwable) {
            MobMediaLogger.e(classTarget, "analysisRewardVideoParams parse error")
        }
    }
}
