/*
 * Exercises the plugin bridge's numeric call ids against the plugin framework, which keeps
 * installed plugins in static state. Without an installed plugin the queries answer defaults. With
 * one installed, they answer from the plugin's numbers and class loader until id 100 removes it.
 * Arguments are passed as a ValueSet with the package name or listener under key 0. tearDown
 * uninstalls the package so that no plugin carries over into the next test.
 */
package com.bytedance.sdk.openadsdk.api.plugin.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.sdk.commonsdk.biz.proguard.values.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.bytedance.sdk.openadsdk.TTPluginListener;
import com.bytedance.sdk.openadsdk.api.plugin.PluginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {
    private static final String PKG = "com.byted.pangle";
    private final PluginBridge bridge = PluginBridge.getInstance();
    private final ValueSet pkg = ValueSetBuilder.create().add(0, PKG).build();

    @After
    public void tearDown() {
        Zeus.unInstallPlugin(PKG);
    }

    @Test
    public void missingPluginAnswersDefaultVersion() {
        assertEquals("0.0.0.0", bridge.call(8, pkg, String.class));
        assertEquals(Boolean.FALSE, bridge.call(6, null, Boolean.class));
        assertNull(bridge.call(4, pkg, ClassLoader.class));
        assertEquals(4, bridge.values().intValue(10000));
    }

    @Test
    public void queriesAnswerFromThePluginFramework() {
        ClassLoader loader = getClass().getClassLoader();
        Zeus.installPlugin(new Plugin(PKG, 3, 4, 5, loader));
        assertEquals(Boolean.TRUE, bridge.call(6, pkg, Boolean.class));
        assertEquals(Boolean.TRUE, bridge.call(105, pkg, Boolean.class));
        assertEquals(Boolean.FALSE, bridge.call(7, pkg, Boolean.class));
        assertEquals(Boolean.TRUE, bridge.call(5, pkg, Boolean.class));
        assertEquals(Boolean.TRUE, bridge.call(104, pkg, Boolean.class));
        assertEquals(Boolean.FALSE, bridge.call(5, null, Boolean.class));
        assertEquals("5", bridge.call(8, pkg, String.class));
        assertEquals(3, (int) bridge.call(101, pkg, Integer.class));
        assertEquals(4, (int) bridge.call(102, pkg, Integer.class));
        assertEquals(5, (int) bridge.call(103, pkg, Integer.class));
        // An empty package name finds no plugin, so the answer is null.
        assertNull(bridge.call(101, ValueSetBuilder.create().add(0, "").build(), Integer.class));
        assertSame(loader, bridge.call(4, pkg, ClassLoader.class));

        // The listener passed to id 106 is expected among the listeners of the manager obtained
        // for this application context, so the context is set first.
        TTAppContextHolder.setContext(RuntimeEnvironment.getApplication());
        TTPluginListener listener = new TTPluginListener() { };
        assertNull(bridge.call(106, ValueSetBuilder.create().add(0, listener).build(), Void.class));
        assertTrue(PluginManager.getInstance(TTAppContextHolder.getContext()).listeners.contains(listener));

        // Id 100 removes the plugin, after which the same queries fall back to false and null.
        assertNull(bridge.call(100, pkg, Void.class));
        assertEquals(Boolean.FALSE, bridge.call(6, pkg, Boolean.class));
        assertNull(bridge.call(103, pkg, Integer.class));
        assertNull(bridge.call(9, pkg, Object.class));
    }
}
