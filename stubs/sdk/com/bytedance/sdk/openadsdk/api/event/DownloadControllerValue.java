// Stand-in for the Pangle (CSJ) ad SDK's DownloadControllerValue (served only by the vendor's
// repository): carries a DownloadController in a bridge event.
package com.bytedance.sdk.openadsdk.api.event;

import com.ss.android.download.api.download.DownloadController;

public class DownloadControllerValue {
    public final DownloadController value;

    public DownloadControllerValue(DownloadController value) {
        this.value = value;
    }
}
