/*
 * Declares no members, so a class implementing it gains nothing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

public interface FlagMarker {
}
