// Stand-in for ByteDance's download SDK (com.ss.android.download.api, part of the Pangle ad SDK,
// served only by the vendor's repository): told of each change of a download's state.
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadShortInfo;

public interface DownloadStatusChangeListener {
    void onIdle();

    void onDownloadStart(DownloadModel model, DownloadController controller);

    void onDownloadActive(DownloadShortInfo info, int percent);

    void onDownloadPaused(DownloadShortInfo info, int percent);

    void onDownloadFailed(DownloadShortInfo info);

    void onInstalled(DownloadShortInfo info);

    void onDownloadFinished(DownloadShortInfo info);
}
