/*
 * Gates logcat output on bits of one shared static mask. Each logger tests its own bit and writes
 * "<tag>message" under the fixed tag TTVideoLog. The default 112 has bits 4 to 6 set, so only
 * error logging is on at start.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.log;

import android.util.Log;

public class DebugLog {
    // Bit flags: bit 1 = debug, bit 2 = info, bit 6 = error
    public static int logMask = 112;

    /**
     * Clears the bit and then ORs in value, so value should be 0 or 1; for example, setLogBit(1,
     * 1) turns 112 into 114, while a value of 2 would also set the next higher bit.
     */
    public static final void setLogBit(int bit, int value) {
        logMask = (~(1 << bit)) & logMask;
        logMask = (value << bit) | logMask;
    }

    public static final void logInfo(String tag, String message) {
        if (((logMask >> 2) & 1) == 1) {
            Log.i("TTVideoLog", String.format("<%s>%s", tag, message));
        }
    }

    public static final void logDebug(String tag, String message) {
        if (((logMask >> 1) & 1) == 1) {
            Log.d("TTVideoLog", String.format("<%s>%s", tag, message));
        }
    }

    /**
     * Gated by the debug bit rather than the error bit, so it stays silent under the default mask.
     */
    public static void logThrowable(Throwable throwable) {
        if (((logMask >> 1) & 1) == 1) {
            throwable.printStackTrace();
        }
    }

    public static void logError(String tag, String message) {
        if (((logMask >> 6) & 1) == 1) {
            Log.e("TTVideoLog", String.format("<%s>%s", tag, message));
        }
    }
}
