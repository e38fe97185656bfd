package com.bytedance.sdk.commonsdk.biz.proguard.store;

/**
 * One pack of events ready to post; status is the last answer code it got.
 */
public class EventItem {
    public final byte[] pack;
    public final boolean launch;
    public int status;

    public EventItem(byte[] pack, boolean launch) {
        this.pack = pack;
        this.launch = launch;
    }

    public boolean isLaunchPack() {
        return launch;
    }
}
