/*
 * Joins two strings through a builder the caller passes in; any text already in that builder stays
 * at the front of the result.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.text;

public class KeyBuilder {
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
