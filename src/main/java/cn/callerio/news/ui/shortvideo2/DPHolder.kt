package cn.callerio.news.ui.shortvideo2

import android.content.Context
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget

/** The content (DP) SDK: started once by MyApp; builds the feed widgets. */
class DPHolder private constructor() {

    fun init(context: Context) {
        if (!DPSdk.isStartSuccess()) DPSdk.start(context)
    }

    /** The draw (full-screen video) feed; null while the SDK is not started. */
    fun buildDrawWidget(params: DPWidgetDrawParams): IDPWidget? =
        if (DPSdk.isStartSuccess()) DPSdk.factory().createDraw(params) else null

    companion object {
        private val instance = DPHolder()

        @JvmStatic
        fun getInstance() = instance
    }
}
