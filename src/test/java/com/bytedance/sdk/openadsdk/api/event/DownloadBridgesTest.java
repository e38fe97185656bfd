/*
 * Checks that the download bridges turn download callbacks into calls on one EventListener. Each
 * callback sends a numeric event id and a ValueSet whose keys carry the callback's arguments, with
 * objects wrapped in value holders. The test listener records ids and payloads in two parallel
 * lists, so index i in both lists belongs to the i-th event sent.
 */
package com.bytedance.sdk.openadsdk.api.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadShortInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DownloadBridgesTest {
    private final List<Integer> ids = new ArrayList<>();
    private final List<ValueSet> payloads = new ArrayList<>();
    private final EventListener listener = (id, values) -> {
        ids.add(id);
        payloads.add(values);
    };
    /**
     * These empty anonymous instances serve only as identities for the assertSame checks.
     */
    private final DownloadShortInfo info = new DownloadShortInfo() { };
    private final DownloadModel model = new DownloadModel() { };
    private final DownloadController controller = new DownloadController() { };

    @Test
    public void activeDownloadBecomesEventWithInfoAndProgress() {
        new DownloadStatusBridge(listener).onDownloadActive(info, 42);
        assertEquals(223602, (int) ids.get(0));
        assertEquals(42, payloads.get(0).intValue(223608));
        // The info comes back wrapped in a DownloadShortInfoValue whose value field is the very
        // same instance.
        assertSame(info, payloads.get(0).objectValue(223607, DownloadShortInfoValue.class).value);
    }

    @Test
    public void callbacksMapToTheirEventIdsAndPayloadKeys() {
        DownloadStatusBridge status = new DownloadStatusBridge(listener);
        status.onIdle();
        status.onDownloadStart(model, controller);
        status.onDownloadPaused(info, 7);
        status.onDownloadFailed(info);
        status.onInstalled(info);
        status.onDownloadFinished(info);
        DownloadButtonBridge button = new DownloadButtonBridge(listener);
        button.handleComplianceDialog(true);
        button.handleMarketFailedComplianceDialog();
        DownloadEventConfig config = new DownloadEventConfig() { };
        new DownloadItemClickBridge(listener).onItemClick(model, config, controller);
        // A bridge built with a null listener sends nothing, so the clicks add only one id, the
        // ninth.
        new DownloadItemClickBridge(null).onItemClick(model, config, controller);

        assertEquals("[223600, 223601, 223603, 223604, 223605, 223606, 223100, 223110, 223200]", ids.toString());
        // onIdle sends its id with a null payload, as does the market-failed dialog at index 7.
        assertNull(payloads.get(0));
        assertSame(model, payloads.get(1).objectValue(223201, DownloadModelValue.class).value);
        assertSame(controller, payloads.get(1).objectValue(223203, DownloadControllerValue.class).value);
        assertEquals(7, payloads.get(2).intValue(223608));
        // Indices 3 to 5 are failed, installed and finished; each carries the info and reports
        // progress 0 under the progress key.
        for (int i = 3; i < 6; i++) {
            assertSame(info, payloads.get(i).objectValue(223607, DownloadShortInfoValue.class).value);
            assertEquals(0, payloads.get(i).intValue(223608));
        }
        // The compliance flag travels as a plain Boolean under its own key.
        assertEquals(Boolean.TRUE, payloads.get(6).objectValue(223101, Boolean.class));
        assertNull(payloads.get(7));
        ValueSet click = payloads.get(8);
        assertSame(model, click.objectValue(223201, DownloadModelValue.class).value);
        assertSame(config, click.objectValue(223202, DownloadConfigValue.class).value);
        assertSame(controller, click.objectValue(223203, DownloadControllerValue.class).value);
    }
}
