// Stand-in for the Tencent GDT SDK version query.
package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static String getIntegrationSDKVersion() {
        return "4.650.1520-standin";
    }
}
