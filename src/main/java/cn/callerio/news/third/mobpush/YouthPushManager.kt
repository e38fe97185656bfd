package cn.callerio.news.third.mobpush

import android.content.Intent
import android.net.Uri

/** What a push / deep link asks for: an action with its parameters. */
class PushApi(val action: String, val params: Map<String, String>)

class YouthPushManager private constructor() {
    /** The last push message opened (extra "push_msg"). */
    var lastPushMessage: String? = null
        private set

    fun dealPushResponse(intent: Intent?) {
        val msg = intent?.getStringExtra("push_msg") ?: return
        lastPushMessage = msg
    }

    companion object {
        private val INSTANCE by lazy { YouthPushManager() }
        @JvmStatic fun getInstance() = INSTANCE

        /** scheme://host/<action>?k=v → PushApi(action, {k: v}). */
        @JvmStatic
        fun getPushData(uri: Uri?): PushApi? {
            if (uri == null) return null
            val action = uri.lastPathSegment ?: uri.host ?: return null
            return PushApi(action, uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" })
        }
    }
}
