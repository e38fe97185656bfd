/*
 * Forwards download-button compliance callbacks to the stored listener, turning each callback into
 * a numbered event passed to sendEvent.
 */
package com.bytedance.sdk.openadsdk.api.event;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.commonsdk.biz.proguard.values.EventBuilderHolder;
import com.bytedance.sdk.commonsdk.biz.proguard.values.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.api.BaseEventBridge;
import com.ss.android.download.api.config.IDownloadButtonClickListener;

public class DownloadButtonBridge extends BaseEventBridge implements IDownloadButtonClickListener {

    /**
     * The listener goes into the inherited eventListener field; the bridge keeps no other state.
     */
    public DownloadButtonBridge(EventListener listener) {
        eventListener = listener;
    }

    @Override
    public void handleComplianceDialog(boolean isFirstDownload) {
        // The first-download flag is packed under key 223101. When shouldSkipValues() returns
        // true, no builder is made and null is sent in place of the value set.
        sendEvent(223100, shouldSkipValues() ? null : EventBuilderHolder.create()
                .values(ValueSetBuilder.create()
                        .add(223101, isFirstDownload)
                        .build()).
                build());
    }

    @Override
    public void handleMarketFailedComplianceDialog() {
        // This callback has no arguments, so only the event id is sent.
        sendEvent(223110);
    }
}
