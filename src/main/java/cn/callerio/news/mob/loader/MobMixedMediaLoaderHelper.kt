package cn.callerio.news.mob.loader

import android.app.Activity
import cn.callerio.news.basic.utils.logger.YouthLogger
import cn.callerio.news.mob.cache.helper.ModuleMediaRequestHelper
import com.youth.mob.basic.IPlatform
import com.youth.mob.basic.bean.MobSlotConfig
import com.youth.mob.basic.bean.MobSlotLog
import com.youth.mob.basic.bean.params.inner.MediaPositionInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestInfo
import com.youth.mob.basic.bean.params.inner.MediaRequestParams
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.media.rewardVideo.IRewardVideoMedia
import com.youth.mob.media.YouthMobMedia

/**
 * Plays a reward video for an ad position through the ad-mediation library: the started platforms
 * are asked in turn (requestRewardVideo) until one fills, and that video is shown.
 */
class MobMixedMediaLoaderHelper {

    /** The video on screen (until it closes). */
    var playingMedia: IRewardVideoMedia? = null
        private set

    /**
     * [requireReward]: success only when the platform verified the reward; [showFailToast]: failures
     * are toasted here too (else only [fail] hears of them); [mediaExtra]: extra request params (none
     * of the joined platforms reads any). [success] gets (reward verified, platform, ecpm) once the
     * video closed.
     */
    fun requestMixedMedia(
        activity: Activity?, from: String, positionId: String, requireReward: Boolean, showFailToast: Boolean,
        mediaExtra: Map<String, Any>?, fail: (code: Int, message: String) -> Unit,
        success: (rewarded: Boolean, platform: String, ecpm: Int) -> Unit
    ) {
        val failed = { code: Int, message: String ->
            if (showFailToast) ModuleMediaRequestHelper.handleMediaRequestFailedToast(positionId, code, message)
            fail(code, message)
        }
        YouthLogger.d(TAG, "request $positionId from '$from'")
        if (activity == null || positionId.isEmpty()) return failed(CODE_NO_POSITION, "广告位为空")
        val platforms = MobMediaConstants.platforms.values.filter { it.initialSuccess }
        if (platforms.isEmpty()) return failed(CODE_NO_PLATFORM, "暂无可用的广告平台")
        request(activity, positionId, platforms, 0, failed) { media -> show(activity, media, requireReward, failed, success) }
    }

    private fun request(
        activity: Activity, positionId: String, platforms: List<IPlatform>, index: Int,
        failed: (Int, String) -> Unit, loaded: (IRewardVideoMedia) -> Unit
    ) {
        val platform = platforms[index]
        val slot = MobSlotConfig(slotId = positionId, slotType = "reward_video", slotPlatform = platform.platformName)
        slot.mobSlotLog = MobSlotLog()
        val policyId = YouthMobMedia.requestMobMediaPolicyId(positionId) ?: ""
        val info = MediaRequestInfo(MediaPositionInfo(positionId = positionId, policyId = policyId))
        platform.requestRewardVideo(MediaRequestParams(activity, slot, info) { result ->
            val media = result.data
            when {
                media != null && media.checkMediaValidity() -> loaded(media)
                index + 1 < platforms.size -> request(activity, positionId, platforms, index + 1, failed, loaded)
                else -> failed(result.errorCode, result.errorMessage)
            }
        })
    }

    private fun show(
        activity: Activity, media: IRewardVideoMedia, requireReward: Boolean,
        failed: (Int, String) -> Unit, success: (Boolean, String, Int) -> Unit
    ) {
        var rewarded = false
        media.mediaRewardedListener = { rewarded = it }
        media.mediaCloseListener = {
            playingMedia = null
            media.release()
            if (rewarded || !requireReward) success(rewarded, media.platformName, media.ECPM)
            else failed(CODE_NOT_REWARDED, "视频未看完，无法获得奖励")
        }
        playingMedia = media
        media.show(activity)
    }

    companion object {
        private const val TAG = "MobMixedMediaLoader"
        const val CODE_NO_POSITION = 30001
        const val CODE_NO_PLATFORM = 30002
        const val CODE_NOT_REWARDED = 30003
    }
}
