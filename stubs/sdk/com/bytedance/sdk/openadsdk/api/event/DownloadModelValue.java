// Stand-in for the Pangle (CSJ) ad SDK's DownloadModelValue (served only by the vendor's
// repository): carries a DownloadModel in a bridge event.
package com.bytedance.sdk.openadsdk.api.event;

import com.ss.android.download.api.download.DownloadModel;

public class DownloadModelValue {
    public final DownloadModel value;

    public DownloadModelValue(DownloadModel value) {
        this.value = value;
    }
}
