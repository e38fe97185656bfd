// Stand-in for the Pangle (CSJ) ad SDK's DownloadConfigValue (served only by the vendor's
// repository): carries a DownloadEventConfig in a bridge event.
package com.bytedance.sdk.openadsdk.api.event;

import com.ss.android.download.api.download.DownloadEventConfig;

public class DownloadConfigValue {
    public final DownloadEventConfig value;

    public DownloadConfigValue(DownloadEventConfig value) {
        this.value = value;
    }
}
