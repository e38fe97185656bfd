/*
 * Maps each download status callback onto its own event id, 223600 through 223606, and sends it
 * through sendEvent with the callback's arguments packed into a value set. Callbacks that carry a
 * DownloadShortInfo wrap it under key 223607, and progress callbacks add the percent under 223608.
 * The start callback reuses the model and controller keys of the item-click event. Each payload is
 * replaced by null when shouldSkipValues() is true, and onIdle never carries one.
 */
package com.bytedance.sdk.openadsdk.api.event;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.commonsdk.biz.proguard.values.EventBuilderHolder;
import com.bytedance.sdk.commonsdk.biz.proguard.values.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.api.BaseEventBridge;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;

public class DownloadStatusBridge extends BaseEventBridge implements DownloadStatusChangeListener {

    /**
     * Stores the listener in the inherited field; no other setup happens here.
     */
    public DownloadStatusBridge(EventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onIdle() {
        // Idle has no data to report, so only the id is sent.
        sendEvent(223600);
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
        // Start has no short info yet, so it sends the model and controller under the same keys
        // 223201 and 223203 that the item-click event uses.
        sendEvent(223601, shouldSkipValues() ? null : EventBuilderHolder.create().
                values(ValueSetBuilder.create()
                        .add(223201, new DownloadModelValue(model))
                        .add(223203, new DownloadControllerValue(controller))
                        .build()).
                build());
    }

    @Override
    public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
        // The percent is passed through as an int with no range check, so a reported value such as
        // 42 is sent as 42.
        sendEvent(223602, shouldSkipValues() ? null : EventBuilderHolder.create()
                .values(ValueSetBuilder.create()
                        .add(223607, new DownloadShortInfoValue(downloadShortInfo))
                        .add(223608, percent)
                        .build())
                .build());
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
        // This uses the same layout as the active event, so receivers can tell a pause from
        // progress only by id 223603.
        sendEvent(223603, shouldSkipValues() ? null : EventBuilderHolder.create()
                .values(ValueSetBuilder.create()
                        .add(223607, new DownloadShortInfoValue(downloadShortInfo))
                        .add(223608, percent)
                        .build())
                .build());
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
        // The failed, installed and finished events share one layout: only the wrapped short info
        // under 223607, told apart by their ids.
        sendEvent(223604, shouldSkipValues() ? null : EventBuilderHolder.create()
                .values(ValueSetBuilder.create()
                        .add(223607, new DownloadShortInfoValue(downloadShortInfo))
                        .build()).
                 build());
    }

    @Override
    public void onInstalled(DownloadShortInfo downloadShortInfo) {
        sendEvent(223605, shouldSkipValues() ? null : EventBuilderHolder.create()
                .values(ValueSetBuilder.create()
                        .add(223607, new DownloadShortInfoValue(downloadShortInfo))
                        .build())
                .build());
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
        sendEvent(223606, shouldSkipValues() ? null : EventBuilderHolder.create()
                .values(ValueSetBuilder.create()
                        .add(223607, new DownloadShortInfoValue(downloadShortInfo))
                        .build()).
                 build());
    }
}
