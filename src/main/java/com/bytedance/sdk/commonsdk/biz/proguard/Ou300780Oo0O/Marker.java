package com.bytedance.sdk.commonsdk.biz.proguard.Ou300780Oo0O;

/**
 * Declares no members, so implementing it requires no methods.
 */
public interface Marker {
}
