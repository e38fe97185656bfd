// Stand-in for the Pangle plugin framework's Plugin (served only by the vendor's repository): an
// installed plugin, its version codes and the class loader of its code.
package com.bytedance.pangle.plugin;

public class Plugin {
    public final String packageName;
    public final ClassLoader mClassLoader;
    private final int apiVersionCode;
    private final int internalVersionCode;
    private final int version;

    public Plugin(String packageName, int apiVersionCode, int internalVersionCode, int version, ClassLoader classLoader) {
        this.packageName = packageName;
        this.apiVersionCode = apiVersionCode;
        this.internalVersionCode = internalVersionCode;
        this.version = version;
        this.mClassLoader = classLoader;
    }

    public int getApiVersionCode() {
        return apiVersionCode;
    }

    public int getInternalVersionCode() {
        return internalVersionCode;
    }

    public int getVersion() {
        return version;
    }
}
