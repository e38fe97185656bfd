package com.bytedance.sdk.commonsdk.biz.proguard.record;

/**
 * Page record: the page name, the page before it (extra), the time spent (-1 while open) and
 * whether the page came back without a fresh create (coldStart 1).
 */
public class EventRecord extends Event {
    public String name;
    public String extra;
    public long duration;
    public int coldStart;
}
