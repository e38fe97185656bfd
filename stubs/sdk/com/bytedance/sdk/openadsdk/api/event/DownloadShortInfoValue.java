// Stand-in for the Pangle (CSJ) ad SDK's DownloadShortInfoValue (served only by the vendor's
// repository): carries a DownloadShortInfo in a bridge event.
package com.bytedance.sdk.openadsdk.api.event;

import com.ss.android.download.api.model.DownloadShortInfo;

public class DownloadShortInfoValue {
    public final DownloadShortInfo value;

    public DownloadShortInfoValue(DownloadShortInfo value) {
        this.value = value;
    }
}
