/*
 * Enums that classify a list-flow ad: how it is read, its action type, and whether its material is
 * video, one large picture, a picture group or normal.
 */
package com.youth.mob.basic.media.listFlow.bean

enum class MobListFlowReadType { TYPE_MATERIAL, TYPE_UNKNOWN }

enum class MobMaterialActionType { ACTION_UNKNOWN }

enum class MobMaterialShowType { TYPE_VIDEO, TYPE_LARGE_PICTURE, TYPE_GROUP_PICTURES, TYPE_NORMAL }
