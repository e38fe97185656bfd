package com.bytedance.sdk.commonsdk.biz.proguard.config;

/**
 * No members; useful only as a type for instanceof checks.
 */
public interface OptionMarker {
}
