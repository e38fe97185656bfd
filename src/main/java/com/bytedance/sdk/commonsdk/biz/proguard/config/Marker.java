/*
 * Declares an empty interface with no methods, constants or state.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

public interface Marker {
}
