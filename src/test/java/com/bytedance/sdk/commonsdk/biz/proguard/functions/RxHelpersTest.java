/*
 * Checks small function helpers and the saturating request sum. Actions.empty() is one shared
 * no-op accepting any number of arguments, FuncAdapter.toFuncN wraps a two-argument function as a
 * varargs one that rejects other counts, and the config hook is a singleton with no scheduler
 * whose adapt returns its argument.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.bytedance.sdk.commonsdk.biz.proguard.backpressure.BackpressureHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.hooks.ConfigHolder;
import com.bytedance.sdk.commonsdk.biz.proguard.hooks.ConfigProvider;

import org.junit.Test;

public class RxHelpersTest {

    @Test
    public void emptyActionsFuncAdapterAndSchedulerHook() {
        Actions.EmptyAction<String, Object, Object, Object, Object, Object, Object, Object, Object> empty = Actions.empty();
        empty.call();
        empty.call("a");
        assertSame(empty, Actions.empty());

        // The cast gives the lambda Func2 as its target type, so the two-argument form is wrapped.
        FuncN<String> joined = FuncAdapter.toFuncN((Func2<String, Integer, String>) (a, b) -> a + b);
        assertEquals("a1", joined.call("a", 1));
        try {
            joined.call("a");
            fail("one argument must be refused");
        } catch (RuntimeException expected) {
            // The refusal is a RuntimeException whose message names the expected number of
            // arguments.
            assertEquals("Func2 expecting 2 arguments.", expected.getMessage());
        }

        ConfigProvider hook = ConfigHolder.getInstance().getConfig();
        assertSame(ConfigProvider.getInstance(), hook);
        assertSame(hook, ConfigHolder.getInstance().getConfig());
        assertNull(hook.getScheduler());
        assertSame(empty, hook.adapt(empty));
    }

    @Test
    public void requestSumsSaturate() {
        // addCapped saturates: MAX_VALUE + 1 and (MAX_VALUE - 1) + 2 both stay at MAX_VALUE
        // instead of wrapping negative, while 2 + 3 adds normally.
        assertEquals(Long.MAX_VALUE, BackpressureHelper.addCapped(Long.MAX_VALUE, 1));
        assertEquals(Long.MAX_VALUE, BackpressureHelper.addCapped(Long.MAX_VALUE - 1, 2));
        assertEquals(5, BackpressureHelper.addCapped(2, 3));
    }
}
