package cn.callerio.news.start

import cn.callerio.news.MyApp
import com.youth.mob.media.YouthMobMedia
import com.youth.mob.standin.MobMediaStandInServer

/**
 * MyApp with the ad-mediation stand-in servers up before it starts: the media server lists SIGMOB and YLH,
 * and the library's debug mode makes its requests follow the JVM's proxy selection to the stand-in.
 */
class StandInNewsApp : MyApp() {
    override fun onCreate() {
        MobMediaStandInServer.start()
        MobMediaStandInServer.reset()
        MobMediaStandInServer.platformConfigs += listOf(
            MobMediaStandInServer.platform("SIGMOB", "sig-app", "sig-key"),
            MobMediaStandInServer.platform("YLH", "1200000000")
        )
        YouthMobMedia.insertDebugMode(true)
        super.onCreate()
    }
}
