/*
 * Sends a module_duration analytics event through the shared Sensors SDK instance.
 */
package cn.callerio.news.service.point.sensors

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object SensorsUtils {
    /** 模块停留时长 */
    @JvmStatic
    fun trackModuleDurationEvent(pageName: String, durationMs: String) {
        // The duration goes out as the caller's string, not converted to a number.
        SensorsDataAPI.sharedInstance().track("module_duration",
            JSONObject().put("page_name", pageName).put("duration", durationMs))
    }
}
