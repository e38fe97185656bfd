/*
 * Tests TaskOfNews registration and daily task info against the local server, checking both the
 * JSON answers and the TaskSettings fields that registration stores.
 */
package com.calsalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.commonsdk.biz.proguard.http.TaskSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskOfNewsTest extends ServerTestBase {

    /**
     * Pumps the main looper until getDayTaskInfo calls back; a failure is turned into text so both
     * outcomes can be asserted as strings.
     */
    private String dayTaskInfo() throws Exception {
        final String[] result = new String[1];
        new TaskOfNews().getDayTaskInfo(new TaskOfNews.OnTaskInfoReceived() {
            @Override
            public void onSuccess(String jsonInfo) {
                result[0] = jsonInfo;
            }

            @Override
            public void onFailure(Throwable error) {
                result[0] = "failure: " + error.getMessage();
            }
        });
        until(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void registerThenDayTaskInfoReflectReportedReads() throws Exception {
        // Registering with 6 echoes the user and the count in the answer and stores both in
        // TaskSettings.
        String registered = register(6);
        assertTrue(registered, registered.contains("\"userIdentity\":\"user-42\"") && registered.contains("\"taskNeedCount\":6"));
        assertEquals("user-42", TaskSettings.userIdentity);
        assertEquals(6, TaskSettings.taskNeedCount);

        // One reported read shows up as readCount 1, and the answer carries roundCanReadNumber 2.
        reportRead(7);
        String info = dayTaskInfo();
        assertTrue(info, info.startsWith("{\"readCount\":1,") && info.contains("\"roundCanReadNumber\":2"));
    }

    @Test
    public void failedRegistrationStillKeepsTheSettingsAndUnknownUsersGetNoTaskData() throws Exception {
        // A count of 0 is refused with HTTP 400, yet TaskSettings still hold user-42 and 0; the
        // later task-info request for that user gets HTTP 401.
        String refused = register(0);
        assertTrue(refused, refused.startsWith("failure: ") && refused.contains("HTTP 400"));
        assertEquals(0, TaskSettings.taskNeedCount);
        assertEquals("user-42", TaskSettings.userIdentity);

        String info = dayTaskInfo();
        assertTrue(info, info.contains("HTTP 401"));
    }
}
