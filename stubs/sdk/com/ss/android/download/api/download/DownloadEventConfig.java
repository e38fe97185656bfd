// Stand-in for ByteDance's download SDK (com.ss.android.download.api, part of the Pangle ad SDK,
// served only by the vendor's repository): how the download's events are reported.
package com.ss.android.download.api.download;

public interface DownloadEventConfig {
}
