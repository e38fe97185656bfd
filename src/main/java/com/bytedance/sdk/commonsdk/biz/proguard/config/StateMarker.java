/*
 * Empty interface with no members, so implementers take on nothing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

public interface StateMarker {
}
