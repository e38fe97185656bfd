package com.youth.mob.basic.manager.statistic.bean.parse

import com.google.gson.annotations.SerializedName

/**
 * MobParse - 类 统一解析钩子数据
 *
 * @property valueClassName 值类名
 * @property fieldClassName 属性类名
 * @property declaringClassName 声明类名
 * @property childClassName 子类名列表
 */
data class MobParseClass(
    @SerializedName("value_class_name") val valueClassName: String? = null,
    @SerializedName("field_class_name") val fieldClassName: String? = null,
    @SerializedName("declaring_class_name") val declaringClassName: String? = null,
    @SerializedName("child_class_name") val childClassName: ArrayList<String>? = null,
)
