/*
 * Base event identified by an immutable tag, with a public, mutable callback that starts as null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.service;

public abstract class ServiceEvent {
    public Runnable callback = null;
    protected final String tag;

    public ServiceEvent(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }
}
