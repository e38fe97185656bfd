// Stand-in for the Pangle (CSJ) ad SDK's BaseEventBridge (served only by the vendor's repository):
// sends numbered events to its event listener.
package com.bytedance.sdk.openadsdk.api;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;

public abstract class BaseEventBridge {
    protected EventListener eventListener;

    protected void sendEvent(int id) {
        sendEvent(id, null);
    }

    protected void sendEvent(int id, ValueSet values) {
        if (eventListener != null) {
            eventListener.onEvent(id, values);
        }
    }

    /** No one listens, so no values need building. */
    protected boolean shouldSkipValues() {
        return eventListener == null;
    }
}
