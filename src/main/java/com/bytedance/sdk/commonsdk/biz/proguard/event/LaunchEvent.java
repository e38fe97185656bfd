package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * The launch record of a session; a pack holding one is a launch pack.
 */
public class LaunchEvent extends Event {
    public LaunchEvent() {
        super("launch");
    }
}
