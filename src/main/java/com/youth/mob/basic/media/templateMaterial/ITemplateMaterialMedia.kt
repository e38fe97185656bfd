package com.youth.mob.basic.media.templateMaterial

/**
 * 模板素材广告对象
 */
interface ITemplateMaterialMedia
