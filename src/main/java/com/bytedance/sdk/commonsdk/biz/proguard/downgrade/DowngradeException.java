/*
 * Checked exception carrying a numeric code alongside its message.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.downgrade;

public class DowngradeException extends Exception {

    public int code;

    public DowngradeException(int code, String message) {
        super(message);
        this.code = code;
    }
}
