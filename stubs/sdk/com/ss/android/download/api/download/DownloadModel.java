// Stand-in for ByteDance's download SDK (com.ss.android.download.api, part of the Pangle ad SDK,
// served only by the vendor's repository): the app to download, as the SDK describes it.
package com.ss.android.download.api.download;

public interface DownloadModel {
}
