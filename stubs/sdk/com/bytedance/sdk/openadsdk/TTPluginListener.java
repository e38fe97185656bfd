// Stand-in for the Pangle (CSJ) ad SDK's TTPluginListener (served only by the vendor's repository):
// a listener registered with the plugin manager.
package com.bytedance.sdk.openadsdk;

public interface TTPluginListener {
}
