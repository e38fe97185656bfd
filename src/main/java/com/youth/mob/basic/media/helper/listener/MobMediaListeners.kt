/*
 * Declares callback types that ad objects accept: a download listener with no members and a video
 * listener with five playback events.
 */
package com.youth.mob.basic.media.helper.listener

/**
 * 下载类广告的下载状态监听
 */
interface MobMediaDownloadListener

/**
 * 广告视频播放状态监听
 */
interface MobMediaVideoPlayListener {
    fun videoPlayStart()
    fun videoPlayPause()
    fun videoPlayResume()
    fun videoPlayCompleted()
    fun videoPlayError()
}
