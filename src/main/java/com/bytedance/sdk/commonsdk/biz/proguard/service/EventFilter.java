/*
 * Abstract predicate that decides whether a given ServiceEvent is accepted.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.service;

public abstract class EventFilter {
    public abstract boolean accept(ServiceEvent event);
}
