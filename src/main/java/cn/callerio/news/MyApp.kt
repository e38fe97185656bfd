package cn.callerio.news

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import cn.callerio.news.model.UserBean
import cn.callerio.news.ui.shortvideo2.DPHolder
import cn.callerio.news.utils.SP2Util
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.commonsdk.biz.proguard.tracker.ActivityTracker
import com.google.gson.Gson
import com.liulishuo.filedownloader.FileDownloader
import com.youth.mob.basic.bean.params.PlatformInitialParams
import com.youth.mob.media.YouthMobMedia

/**
 * The news app's Application: joins the libraries the app runs on to the process, and answers the
 * app-wide questions (context, channel, signed-in user). Kotlin, because a Java static getUser()
 * would clash with the framework's hidden ContextWrapper.getUser().
 */
open class MyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
        val meta = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        meta?.get("CHANNEL")?.let { channel = it.toString() }
        // utilcode tracks the activity stack from here (its own provider is not merged in)
        Utils.init(this)
        FileDownloader.setupOnApplicationOnCreate(this)
        // page tracking of the log SDK
        registerActivityLifecycleCallbacks(ActivityTracker())
        // ad mediation: common start, then the platforms configured for this app's media id
        YouthMobMedia.insertApplication(this)
        meta?.getString("YOUTH_MOB_APP_ID")?.let { YouthMobMedia.initialize(it, PlatformInitialParams()) }
        DPHolder.getInstance().init(this)
    }

    companion object {
        /** SP2Util key of the signed-in user (JSON of UserBean). */
        const val KEY_USER = "user_info"
        private lateinit var appContext: Context
        /** From the manifest meta-data CHANNEL; never null, so URLConfig can load. */
        private var channel = ""

        @JvmStatic fun getAppContext(): Context = appContext

        @JvmStatic fun getChannel(): String = channel

        @JvmStatic fun isLogin(): Boolean = !getUser().uid.isNullOrEmpty()

        @JvmStatic
        fun getUser(): UserBean = Gson().fromJson(SP2Util.getString(KEY_USER), UserBean::class.java) ?: UserBean()
    }
}
