package com.youth.mob.basic.media.view.drawFeed

/**
 * Draw信息流广告对象
 */
interface IDrawFeedMedia
