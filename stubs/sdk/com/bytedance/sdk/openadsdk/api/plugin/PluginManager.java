// Stand-in for the Pangle (CSJ) ad SDK's PluginManager (served only by the vendor's repository):
// keeps the registered plugin listeners and reports installed plugin versions from Zeus.
package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.sdk.openadsdk.TTPluginListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {
    private static PluginManager instance;

    public final Context context;
    public final List<TTPluginListener> listeners = new CopyOnWriteArrayList<>();

    private PluginManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    public void registerPluginListener(TTPluginListener listener) {
        listeners.add(listener);
    }

    /** The installed plugin's version, "" when it is not installed. */
    public static String getPluginVersion(String packageName) {
        Plugin plugin = Zeus.getPlugin(packageName);
        return plugin == null ? "" : String.valueOf(plugin.getVersion());
    }
}
