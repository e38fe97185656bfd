/*
 * Answers plugin queries and commands selected by numeric id, reading the plugin package name from
 * slot 0 of the value set and handing it to Zeus or PluginManager. One lazily created instance is
 * shared, and values() advertises a single entry, key 10000 with value 4. Queries return a
 * Boolean, Integer, String or class loader, while commands 106 and 100 fall through to return
 * null. A null value set gives false, null or the default version string without reaching Zeus.
 */
package com.bytedance.sdk.openadsdk.api.plugin.bridge;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.sdk.commonsdk.biz.proguard.values.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.bytedance.sdk.openadsdk.TTPluginListener;
import com.bytedance.sdk.openadsdk.api.plugin.PluginManager;

public final class PluginBridge implements Bridge {
    /**
     * This field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile PluginBridge instance;

    public static PluginBridge getInstance() {
        // The first check skips the lock once the instance is set. The second check, inside the
        // lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (PluginBridge.class) {
                if (instance == null) {
                    instance = new PluginBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public ValueSet values() {
        return ValueSetBuilder.create()
                .add(10000, 4)
                .build();
    }

    @Override
    public <T> T call(int id, ValueSet valueSet, Class<T> clazz) {
        // The clazz argument is never read, so each case's return type must match what the caller
        // expects, or the caller's implicit cast throws ClassCastException.
        switch (id) {
            case 104:
                // Ids 104 and 7 both ask whether the plugin is loaded, just as 6 and 105 both ask
                // whether it is installed.
                return (T) Boolean.valueOf(valueSet != null ? Zeus.isPluginLoaded(valueSet.stringValue(0)) : false);
            case 106:
                // The listener is registered with the PluginManager for the app context; a missing
                // listener or a null value set is ignored.
                TTPluginListener pluginListener = valueSet != null ? valueSet.objectValue(0, TTPluginListener.class) : null;
                if (pluginListener != null) {
                    PluginManager.getInstance(TTAppContextHolder.getContext())
                            .registerPluginListener(pluginListener);
                }
                break;
            case 101:
                // Version queries 101 to 103, and the class loader query 4, return null when
                // valueSet is null, the name is empty, or no plugin is found.
                Plugin plugin = findPlugin(valueSet);
                return plugin != null ? (T) Integer.valueOf(plugin.getApiVersionCode()) : null;
            case 102:
                plugin = findPlugin(valueSet);
                return plugin != null ? (T) Integer.valueOf(plugin.getInternalVersionCode()) : null;
            case 103:
                plugin = findPlugin(valueSet);
                return plugin != null ? (T) Integer.valueOf(plugin.getVersion()) : null;
            case 4:
                plugin = findPlugin(valueSet);
                return plugin != null ? (T) plugin.mClassLoader : null;
            case 5:
                return (T) Boolean.valueOf(valueSet != null ? Zeus.loadPlugin(valueSet.stringValue(0)) : false);
            case 6:
                return (T) Boolean.valueOf(valueSet != null ? Zeus.isPluginInstalled(valueSet.stringValue(0)) : false);
            case 7:
                return (T) Boolean.valueOf(valueSet != null ? Zeus.isPluginLoaded(valueSet.stringValue(0)) : false);
            case 100:
                if (valueSet != null) {
                    // The uninstall result is not returned; the case breaks to the shared null
                    // return below.
                    Zeus.unInstallPlugin(valueSet.stringValue(0));
                }
                break;
            case 8:
                String version = valueSet != null ? PluginManager.getPluginVersion(valueSet.stringValue(0)) : "";
                return (T) (TextUtils.isEmpty(version) ? "0.0.0.0" : version);
            case 105:
                return (T) Boolean.valueOf(valueSet != null ? Zeus.isPluginInstalled(valueSet.stringValue(0)) : false);
            default:
                // Unknown ids return null without touching any plugin.
                return null;
        }
    
        return null;
    }

    /**
     * Zeus.getPlugin is reached only with a non-empty package name; a null set or empty name
     * returns null first.
     */
    private Plugin findPlugin(ValueSet valueSet) {
        if (valueSet == null) {
            return null;
        }
        String pluginPkgName = valueSet.stringValue(0);
        if (TextUtils.isEmpty(pluginPkgName)) {
            return null;
        }
        return Zeus.getPlugin(pluginPkgName);
    }
}
