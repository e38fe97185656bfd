// Stand-in for the Pangle (CSJ) ad SDK's TTAppContextHolder (served only by the vendor's
// repository): the app context the SDK was started with.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAppContextHolder {
    private static Context context;

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
