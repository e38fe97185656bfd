package com.youth.mob.basic.common.listener

/**
 * 宿主自定义的数据统计接口
 */
interface MobMediaStatisticInterface
