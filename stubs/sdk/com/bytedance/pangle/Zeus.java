// Stand-in for the Pangle plugin framework (com.bytedance.pangle.Zeus, served only by the vendor's
// repository): the installed plugins by package name and which of them are loaded.
package com.bytedance.pangle;

import com.bytedance.pangle.plugin.Plugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Zeus {
    private static final Map<String, Plugin> installed = new HashMap<>();
    private static final Set<String> loaded = new HashSet<>();

    public static synchronized void installPlugin(Plugin plugin) {
        installed.put(plugin.packageName, plugin);
    }

    public static synchronized boolean unInstallPlugin(String packageName) {
        loaded.remove(packageName);
        return installed.remove(packageName) != null;
    }

    public static synchronized boolean isPluginInstalled(String packageName) {
        return installed.containsKey(packageName);
    }

    /** Loads an installed plugin; false when it is not installed. */
    public static synchronized boolean loadPlugin(String packageName) {
        if (!installed.containsKey(packageName)) {
            return false;
        }
        loaded.add(packageName);
        return true;
    }

    public static synchronized boolean isPluginLoaded(String packageName) {
        return loaded.contains(packageName);
    }

    public static synchronized Plugin getPlugin(String packageName) {
        return installed.get(packageName);
    }
}
