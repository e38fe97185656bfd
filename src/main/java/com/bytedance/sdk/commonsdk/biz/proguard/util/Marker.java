/*
 * Empty interface with no methods; implementing it only tags the type.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

public interface Marker {
}
