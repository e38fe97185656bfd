// Stand-in for the Baidu ad SDK's native material type; the parsers only read its fields by reflection.
package com.baidu.mobads.sdk.api;

public interface NativeResponse {
}
