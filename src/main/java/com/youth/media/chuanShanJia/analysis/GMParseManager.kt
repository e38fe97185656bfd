/*
 * Reads price, platform and landing details from a GroMore reward-video ad object by reflection,
 * using class and field names taken from MobMediaConstants.mobParseConfig. The public entry walks
 * the mediation object through a Bridge, Instance and Children chain and picks the candidate ad
 * with the highest price. It then sends that ad, by platform, to one of three private handlers for
 * baidu, pangle or gdt. Each handler walks its own configured chain and passes the last object to
 * a MobMediaAssistHelper routine, which fills the shared params map. Each failure is written into
 * that same map as link_action_type UNKNOWN plus a fail_reason text, and the method then returns;
 * nothing is returned to the caller.
 */
package com.youth.media.chuanShanJia.analysis

import com.youth.mob.basic.analysis.MobMediaAnalysisHelper
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.helper.toJson
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.manager.statistic.MobMediaAssistHelper
import com.youth.mob.basic.property.PrivateMobLogger
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * A singleton with no state of its own: it touches only the caller's params map and the global
 * config, which each method reads again on every call.
 */
object GMParseManager {

    /**
     * Log tag, the simple class name, used by both loggers in every method.
     */
    private val classTarget = GMParseManager::class.java.simpleName


    /**
     * 【解析激励视频广告】
     */
    fun handleParseRewardVideo(mediaObject: Any?, params: ConcurrentHashMap<String, Any>?) {
        // 校验参数
        val otherParams = params ?: return
        // 校验媒介对象
        if (mediaObject == null) {
            // A null params map returned silently above because there is nowhere to record the
            // outcome. From here on, each early exit writes the same two keys, and fail_reason
            // names the stage that failed.
            otherParams["link_action_type"] = "UNKNOWN"
            otherParams["fail_reason"] = "GroMore激励视频广告对象为Null(Original)"
            return
        }

        // 校验辅助配置
        var isHandle = false
        // The option is checked before the parse config, so a missing or switched-off option is
        // reported even when the parse config exists.
        val mobAssistOption = MobMediaConstants.mobAssistOption
        if (mobAssistOption == null) {
            otherParams["link_action_type"] = "UNKNOWN"
            otherParams["fail_reason"] = "Option配置为Null或开关为关闭状态"
            return
        } else {
            // Only assistStatus 1 (on) lets parsing continue. Any other value falls through to the
            // same failure as a null option.
            if (mobAssistOption.assistStatus == 1) {
                isHandle = true
            }
        }

        // Reached only when the option exists but assistStatus is not 1; it uses the same message
        // as the null-option case.
        if (!isHandle) {
            otherParams["link_action_type"] = "UNKNOWN"
            otherParams["fail_reason"] = "Option配置为Null或开关为关闭状态"
            return
        }

        // Per-call lookup of the GroMore chain config; each platform handler later reads its own
        // sub-config in the same way.
        val mobParseParams = MobMediaConstants.mobParseConfig?.parseRewardVideoGroMore
        if (mobParseParams == null) {
            otherParams["link_action_type"] = "UNKNOWN"
            otherParams["fail_reason"] = "ParseGM配置为Null"
            return
        }

        // Any Throwable from the reflection chain, or from the handlers below, is printed and
        // recorded as a failure. params keeps whatever keys were written before the throw.
        try {
            // 对象解析
            // 备注：Bridge -> Instance -> Children
            val bridgeTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
                mediaObject,
                mobParseParams.bridgeConfig?.valueClassName
            )
            // 校验
            if (bridgeTarget == null) {
                otherParams["link_action_type"] = "UNKNOWN"
                otherParams["fail_reason"] = "GroMore激励视频广告解析异常(Bridge)"
                return
            }

            // Each step takes the previous result as input: mediaObject yields the bridge, the
            // bridge yields the instance, and the instance yields the children map. A null at any
            // step ends the parse with a reason that names that stage.
            val instanceTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
                bridgeTarget,
                mobParseParams.instanceConfig?.valueClassName
            )
            // 校验
            if (instanceTarget == null) {
                otherParams["link_action_type"] = "UNKNOWN"
                otherParams["fail_reason"] = "GroMore激励视频广告解析异常(Instance)"
                return
            }

            // Returns a map whose values are lists of candidate ad objects, located through the
            // three class names in childrenClass; a null or empty map counts as a failure.
            val mapData = MobMediaAnalysisHelper.loadObjectsWithChildFieldClass(
                instanceTarget,
                mobParseParams.childrenClass?.valueClassName,
                mobParseParams.childrenClass?.fieldClassName,
                mobParseParams.childrenClass?.childClassName
            )
            // 校验
            if (mapData.isNullOrEmpty()) {
                otherParams["link_action_type"] = "UNKNOWN"
                otherParams["fail_reason"] = "GroMore激励视频广告解析异常(Children)"
                return
            }

            // 参数初始化
            var maxObject: Any? = null
            // maxObject stays null only if every candidate item is null. maxPrice starts at 0.0,
            // but the maxObject == null test below lets the first non-null item win even at a
            // price of 0.0.
            var maxPrice: Double = 0.0

            // 处理 ConcurrentHashMap 的每对 key-value
            for (entry in mapData) {
                val value = entry.value
                // Empty lists are skipped, and the map keys are never read, so candidates from all
                // entries compete together.
                if (value.isNotEmpty()) {
                    for (item in value) {
                        // 提取广告对象的信息
                        val slotId = MobMediaAnalysisHelper.loadObjectWithFieldNameList(item, mobParseParams.fieldConfig?.slotFields)
                        val platform = MobMediaAnalysisHelper.loadObjectWithFieldNameList(item, mobParseParams.fieldConfig?.platformFields)
                        // A missing price counts as 0.0, so an item with neither price gets an
                        // actualPrice of 0.0.
                        val biddingPrice = MobMediaAnalysisHelper.loadObjectWithFieldNameList(item, mobParseParams.fieldConfig?.biddingPriceFields) as Double? ?: 0.0
                        val insuredPrice = MobMediaAnalysisHelper.loadObjectWithFieldNameList(item, mobParseParams.fieldConfig?.insuredPriceFields) as Double? ?: 0.0

                        // 计算实际价格（取 insuredPrice 与 biddingPrice 中的较大值）
                        val actualPrice = insuredPrice.coerceAtLeast(biddingPrice)

                        // 更新 maxObject 如果需要
                        if (item != null && (maxObject == null || actualPrice > maxPrice)) {
                            // Only a strictly higher price replaces the current pick, so a tie
                            // keeps the earlier item. Example: insuredPrice 2.0 with biddingPrice
                            // 3.5 gives 3.5; actual prices of 3.0, 5.0 and 5.0 select the second
                            // item.
                            maxPrice = actualPrice
                            maxObject = item
                        }

                        // Logged for every item, null ones included, which show HashCode=0.
                        MobMediaLogger.e(classTarget,"解析到的广告对象: HashCode=" + (item?.hashCode() ?: 0) + ", SlotId=" + slotId + ", Price=" + actualPrice + ", Platform=" + platform)
                    }
                }
            }

            // HashCode=0 here means no candidate was picked. In that case the method ends without
            // writing any failure keys, because the block below has no else branch.
            MobMediaLogger.e(classTarget,"展示的激励视频广告对象: HashCode=" + (maxObject?.hashCode() ?: 0))
            // 展示的广告解析
            if (maxObject != null) {
                // 获取展示广告所属的平台
                val platform = MobMediaAnalysisHelper.loadObjectWithFieldNameList(
                    maxObject,
                    mobParseParams.fieldConfig?.platformFields
                )
                // 处理不同的渠道对象
                if (platform == "baidu") {
                    // 处理百青藤广告对象
                    handleAnalysisRewardVideoBQT(maxObject, otherParams)
                } else if (platform == "pangle") {
                    // 处理穿山甲广告对象
                    handleAnalysisRewardVideoCSJ(maxObject, otherParams)
                } else if (platform == "gdt") {
                    // 处理优量汇广告对象
                    handleAnalysisRewardVideoYLH(maxObject, otherParams)
                } else {
                    // 暂时不处理其他联盟广告对象
                    MobMediaLogger.e(classTarget,"暂时不解析其他联盟的广告对象：Platform=" + platform)
                    // The platform is read again from the chosen item. Only the exact values
                    // baidu, pangle and gdt are dispatched; any other value, null included, ends
                    // here.
                    otherParams["link_action_type"] = "UNKNOWN"
                    otherParams["fail_reason"] = "暂未支持解析的广告平台: Platform=" + platform
                }
            }
        } catch (e: Throwable) {
            // 异常捕获
            e.printStackTrace()
            otherParams["link_action_type"] = "UNKNOWN"
            otherParams["fail_reason"] = "GroMore激励视频广告解析异常: $e"
        }
    }


    // 【Private】百青藤激励视频广告解析
    private fun handleAnalysisRewardVideoBQT(mediaObject: Any?, params: ConcurrentHashMap<String, Any>) {
        // 校验媒介对象
        if (mediaObject == null) {
            // Same contract as the entry point: each exit writes link_action_type UNKNOWN and a
            // fail_reason. This handler has no catch of its own, so when called from
            // handleParseRewardVideo its exceptions reach that method's catch.
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "百青藤激励视频广告对象为Null"
            return
        }

        // Baidu chain config, read again on each call.
        val mobParseParams = MobMediaConstants.mobParseConfig?.parseRewardVideoGroMoreBQT
        if (mobParseParams == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "ParseBQT配置为Null"
            return
        }

        // The chain has five steps. Each loadObjectWithFieldClass call takes the previous result
        // and a class name from its own sub-config.
        MobMediaLogger.e(classTarget, "开始解析百青藤激励视频广告对象: Media=" + mediaObject)

        // 对象解析
        // 备注：Bridge -> Example -> Product -> Instance -> JsonList
        val bridgeTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            mediaObject,
            mobParseParams.bridgeConfig?.valueClassName
        )
        // 校验
        if (bridgeTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "百青藤激励视频广告解析异常(Bridge)"
            return
        }

        val exampleTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            bridgeTarget,
            mobParseParams.exampleConfig?.valueClassName
        )
        // 校验
        if (exampleTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "百青藤激励视频广告解析异常(Example)"
            return
        }

        val productTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            exampleTarget,
            mobParseParams.productConfig?.valueClassName
        )
        // 校验
        if (productTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "百青藤激励视频广告解析异常(Product)"
            return
        }

        val instanceTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            productTarget,
            mobParseParams.instanceConfig?.valueClassName
        )
        // 校验
        if (instanceTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "百青藤激励视频广告解析异常(Instance)"
            return
        }

        // Unlike the earlier single-object steps, this collects every matching value into a list.
        // Only JSONObject entries are examined below.
        val jsonList = MobMediaAnalysisHelper.loadObjectsWithFieldClass(
            instanceTarget,
            mobParseParams.jsonClass?.valueClassName
        )
        // 校验
        if (jsonList.isNullOrEmpty()) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "百青藤激励视频广告解析异常(JsonList)"
            return
        }

        // 进行数据筛选
        var resultTarget: Any? = null
        // 遍历解析到的 JSON 对象集合
        for (item in jsonList) {
            // Reset for each item so an earlier miss cannot leak into the next check.
            var isFind = false
            if (item is JSONObject) {
                // 判断含有关键字则属于目标数据
                if (item.has(mobParseParams.fieldConfig?.markFields?.firstOrNull())) {
                    // An item qualifies when it has the first configured mark key and that key's
                    // string value is non-empty; non-JSONObject items never qualify.
                    val target = item.optString(mobParseParams.fieldConfig?.markFields?.firstOrNull(), "")
                    if (!target.isNullOrEmpty()) {
                        isFind = true
                    }
                }
            }
            // 是否找到目标数据
            if (isFind) {
                // The first qualifying item wins, and later items are not inspected.
                resultTarget = item
                break
            }
        }

        // resultTarget is still null when no item qualified, which leads to the else branch.
        if (resultTarget is JSONObject) {
            // 执行解析操作
            MobMediaAssistHelper.handleAnalysisMediaJsonBQT(
                resultTarget,
                params,
                mobParseParams.fieldConfig
            )
            // 打印日志
            PrivateMobLogger.e(
                classTarget, "百青藤激励视频广告解析结果: HashCode=" + mediaObject.hashCode() + ", Params=" + toJson(params)
            )
        } else {
            // Reached when no JSON object in the list carried a non-empty mark value.
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "百青藤激励视频广告解析异常(Json)"
            return
        }
    }


    // 【Private】优量汇激励视频广告解析
    private fun handleAnalysisRewardVideoYLH(mediaObject: Any?, params: ConcurrentHashMap<String, Any>) {
        // 校验媒介对象
        if (mediaObject == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "优量汇激励视频广告对象为Null"
            return
        }

        // GDT chain config. Its productConfig supplies a field class and a declaring class instead
        // of a value class.
        val mobParseParams = MobMediaConstants.mobParseConfig?.parseRewardVideoGroMoreYLH
        if (mobParseParams == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "ParseYLH配置为Null"
            return
        }

        MobMediaLogger.e(classTarget, "开始解析优量汇激励视频广告对象: Media=" + mediaObject)

        // 对象解析
        // 备注：Bridge -> Example -> Product -> Instance -> Params -> Json
        val bridgeTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            mediaObject,
            mobParseParams.bridgeConfig?.valueClassName
        )
        // 校验
        if (bridgeTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "优量汇激励视频广告解析异常(Bridge)"
            return
        }

        val exampleTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            bridgeTarget,
            mobParseParams.exampleConfig?.valueClassName
        )
        // 校验
        if (exampleTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "优量汇激励视频广告解析异常(Example)"
            return
        }

        // The only step in any chain resolved with loadObjectWithDeclaringClass, which matches on
        // a field class plus a declaring class name.
        val productTarget = MobMediaAnalysisHelper.loadObjectWithDeclaringClass(
            exampleTarget,
            mobParseParams.productConfig?.fieldClassName,
            mobParseParams.productConfig?.declaringClassName
        )
        // 校验
        if (productTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "优量汇激励视频广告解析异常(Product)"
            return
        }

        val instanceTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            productTarget,
            mobParseParams.instanceConfig?.valueClassName
        )
        // 校验
        if (instanceTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "优量汇激励视频广告解析异常(Instance)"
            return
        }

        // The six-step chain ends by reading a single object, not a list, from the params holder,
        // and that object must be a JSONObject.
        val paramsTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            instanceTarget,
            mobParseParams.paramsClass?.valueClassName
        )
        // 校验
        if (paramsTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "优量汇激励视频广告解析异常(Params)"
            return
        }

        val jsonTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            paramsTarget,
            mobParseParams.jsonClass?.valueClassName
        )
        // 校验
        if (jsonTarget != null && jsonTarget is JSONObject) {
            // 执行解析操作
            MobMediaAssistHelper.handleAnalysisMediaJsonYLH(
                jsonTarget,
                params,
                mobParseParams.fieldConfig
            )
            // 打印日志
            PrivateMobLogger.e(
                classTarget, "优量汇激励视频广告解析结果: HashCode=" + mediaObject.hashCode() + ", Params=" + toJson(params)
            )
        } else {
            // Reached when the last step yields null or a value that is not a JSONObject.
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "优量汇激励视频广告解析异常(Json)"
            return
        }
    }


    // 【Private】穿山甲激励视频广告解析
    private fun handleAnalysisRewardVideoCSJ(mediaObject: Any?, params: ConcurrentHashMap<String, Any>) {
        // 校验媒介对象
        if (mediaObject == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "穿山甲激励视频广告对象为Null"
            return
        }

        // Pangle chain config. This chain has only two steps and no Bridge stage.
        val mobParseParams = MobMediaConstants.mobParseConfig?.parseRewardVideoGroMoreCSJ
        if (mobParseParams == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "ParseCSJ配置为Null"
            return
        }

        MobMediaLogger.e(classTarget, "开始解析穿山甲激励视频广告对象: Media=" + mediaObject)

        // 对象解析
        // 备注：Example -> Instance
        val exampleTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            mediaObject,
            mobParseParams.exampleConfig?.valueClassName
        )
        // 校验
        if (exampleTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "穿山甲激励视频广告解析异常(Example)"
            return
        }

        // The instance goes straight to a field-based helper, with no JSONObject check, unlike the
        // baidu and gdt paths.
        val instanceTarget = MobMediaAnalysisHelper.loadObjectWithFieldClass(
            exampleTarget,
            mobParseParams.instanceConfig?.valueClassName
        )
        // 校验
        if (instanceTarget == null) {
            params["link_action_type"] = "UNKNOWN"
            params["fail_reason"] = "穿山甲激励视频广告解析异常(Instance)"
            return
        }

        // 执行解析操作
        MobMediaAssistHelper.handleAnalysisMediaFieldCSJ(
            instanceTarget,
            params,
            mobParseParams.fieldConfig
        )
        // 打印日志
        PrivateMobLogger.e(
            classTarget, "穿山甲激励视频广告解析结果: HashCode=" + mediaObject.hashCode() + ", Params=" + toJson(params)
        )
    }

}
