// Stand-in for the Tencent GDT SDK global privacy and personalisation settings; it keeps what it is given.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {

    /**
     * Each setter here only records its value in this map. The real GDT GlobalSetting passes these
     * settings on to the SDK.
     */
    public static final Map<String, Object> settings = new HashMap<>();

    public static void setAgreeReadDeviceId(boolean agree) {
        settings.put("agreeReadDeviceId", agree);
    }

    public static void setAgreeReadAndroidId(boolean agree) {
        settings.put("agreeReadAndroidId", agree);
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        settings.put("agreePrivacyStrategy", agree);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        settings.put("enableCollectAppInstallStatus", enable);
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        settings.put("agreeReadPrivacyInfo", info);
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        settings.put("convOptimizeInfo", info);
    }

    public static void setExtraUserData(Map<String, String> data) {
        settings.put("extraUserData", data);
    }

    public static void setPersonalizedState(int state) {
        settings.put("personalizedState", state);
    }
}
