// Stand-in for ByteDance's download SDK (com.ss.android.download.api, part of the Pangle ad SDK,
// served only by the vendor's repository): a download's short state.
package com.ss.android.download.api.model;

public interface DownloadShortInfo {
}
