// Stand-in for ByteDance's download SDK (com.ss.android.download.api, part of the Pangle ad SDK,
// served only by the vendor's repository): told when a download item is clicked.
package com.ss.android.download.api.config;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

public interface OnItemClickListener {
    void onItemClick(DownloadModel model, DownloadEventConfig config, DownloadController controller);
}
