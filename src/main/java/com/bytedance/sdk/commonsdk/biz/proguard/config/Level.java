/*
 * Enum of two constants, L0 and L1, built with codes 0 and 1.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

public enum Level {

    L0(0),

    L1(1);


    Level(int code) {}
}
