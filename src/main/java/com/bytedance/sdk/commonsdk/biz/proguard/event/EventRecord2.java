package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * The launch record of a session; a pack holding one is a launch pack.
 */
public class EventRecord2 extends Event {
    public EventRecord2() {
        super("launch");
    }
}
