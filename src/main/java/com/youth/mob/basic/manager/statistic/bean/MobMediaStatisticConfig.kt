package com.youth.mob.basic.manager.statistic.bean

import java.io.Serializable

/**
 * 宿主自定义数据统计配置
 */
class MobMediaStatisticConfig : Serializable

/**
 * 辅助任务项
 */
class MobAssistTask : Serializable
