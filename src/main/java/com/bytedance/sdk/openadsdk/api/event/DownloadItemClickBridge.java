/*
 * Relays a download item click as one numbered event. Its value set carries the model, event
 * config and controller, each wrapped in its own value adapter before being passed to sendEvent.
 */
package com.bytedance.sdk.openadsdk.api.event;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.commonsdk.biz.proguard.values.EventBuilderHolder;
import com.bytedance.sdk.commonsdk.biz.proguard.values.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.api.BaseEventBridge;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

public class DownloadItemClickBridge extends BaseEventBridge implements OnItemClickListener {

    /**
     * The listener goes into the inherited eventListener field, which is the only state this
     * bridge sets.
     */
    public DownloadItemClickBridge(EventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onItemClick(DownloadModel model, DownloadEventConfig config, DownloadController controller) {
        // Keys 223201 and 223203 are also used by DownloadStatusBridge for the same model and
        // controller wrappers, so a receiver can read both events with one key scheme. When
        // shouldSkipValues() is true, nothing is built and null is sent.
        sendEvent(223200, shouldSkipValues() ? null : EventBuilderHolder.create()
                .values(ValueSetBuilder.create()
                    .add(223201, new DownloadModelValue(model))
                    .add(223202, new DownloadConfigValue(config))
                    .add(223203, new DownloadControllerValue(controller))
                    .build()).
                build());
    }
}
