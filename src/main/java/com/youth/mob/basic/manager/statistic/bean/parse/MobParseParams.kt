package com.youth.mob.basic.manager.statistic.bean.parse

import com.google.gson.annotations.SerializedName

/**
 * MobParse 参数
 *
 * @property bridgeConfig - 桥接类
 * @property instanceConfig - 实例化类
 * @property exampleConfig - 示例类
 * @property productConfig - 产品类
 * @property childrenClass - 子类
 * @property paramsClass - 参数类
 * @property jsonClass - JSON 类
 * @property fieldConfig - 钩子属性
 */
data class MobParseParams(

    @SerializedName("class_bridge") val bridgeConfig: MobParseClass? = null,

    @SerializedName("class_instance") val instanceConfig: MobParseClass? = null,

    @SerializedName("class_example") val exampleConfig: MobParseClass? = null,

    @SerializedName("class_product") val productConfig: MobParseClass? = null,

    @SerializedName("class_children") val childrenClass: MobParseClass? = null,

    @SerializedName("class_params") val paramsClass: MobParseClass? = null,

    @SerializedName("class_json") val jsonClass: MobParseClass? = null,

    @SerializedName("field_config") val fieldConfig: MobParseFields? = null,
)
