// Stand-in for the Sensors Analytics JS-bridge hook (com.sensorsdata.analytics.android:common), which
// its Gradle plugin calls after every WebView.loadUrl. This module needs nothing from it: no-op.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

public class JSHookAop {

    public static void loadUrl(View webView, String url) {
    }
}
