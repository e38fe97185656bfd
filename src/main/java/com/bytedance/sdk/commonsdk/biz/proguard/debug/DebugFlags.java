/*
 * Two process-wide static switches, both false until some code sets them.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.debug;

public class DebugFlags {
    public static boolean enabled;
    public static boolean verbose;
}
