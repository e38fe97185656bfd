/*
 * An empty interface: implementing it adds no methods or behaviour.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

public interface ConfigMarker {
}
