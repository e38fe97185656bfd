/*
 * Checks DebugLog's level bit mask, which is static; 112 is the default mask and is put back after
 * each test so later tests start from it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @After
    public void tearDown() {
        DebugLog.logMask = 112;
    }

    @Test
    public void onlyErrorsPrintByDefaultAndBitsSwitchLevels() {
        DebugLog.logInfo("T", "info");
        DebugLog.logDebug("T", "debug");
        DebugLog.logError("T", "error");
        // Setting bit 2 adds 4: 112 + 4 = 116, turning info output on; clearing bit 6 then takes
        // 64 away and silences errors, so only error and info2 are logged.
        DebugLog.setLogBit(2, 1);
        assertEquals(116, DebugLog.logMask);
        DebugLog.logInfo("T", "info2");
        DebugLog.setLogBit(6, 0);
        DebugLog.logError("T", "error2");

        // All output uses tag TTVideoLog, with the caller's tag in angle brackets before the
        // message.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TTVideoLog");
        assertEquals(2, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("<T>error", logs.get(0).msg);
        assertEquals(Log.INFO, logs.get(1).type);
        assertEquals("<T>info2", logs.get(1).msg);
    }
}
