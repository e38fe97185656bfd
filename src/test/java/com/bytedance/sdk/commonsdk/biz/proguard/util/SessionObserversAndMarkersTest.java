/*
 * Covers three helpers: the listener dispatcher that fans session start and end events out to its
 * observers, the marker that records an install start in shared preferences, and the lazily built
 * values behind the UUID provider. Each observer appends a tagged line to one shared log. The
 * log's final order shows which observer heard which event, and in what sequence.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.commonsdk.biz.proguard.config.SessionObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionObserversAndMarkersTest {

    static class Observer implements SessionObserver {
        final String tag;
        final List<String> log;

        Observer(String tag, List<String> log) {
            this.tag = tag;
            this.log = log;
        }

        @Override
        public void onEvent(long id, String name) {
            log.add(tag + ":start:" + id + ":" + name);
        }

        @Override
        public void onEvent(long id, String name, JSONObject params) {
            // End events log the duration taken from their params; optInt gives 0 when the key is
            // missing.
            log.add(tag + ":end:" + id + ":" + name + ":" + params.optInt("duration"));
        }
    }

    @Test
    public void sessionEventsReachEveryObserverInOrder() throws Exception {
        List<String> log = new ArrayList<>();
        ListenerDispatcher dispatcher = ListenerDispatcher.getInstance();
        Observer a = new Observer("a", log);
        Observer b = new Observer("b", log);
        dispatcher.addListener(a);
        dispatcher.addListener(b);
        // The repeated a and the null are added as well, yet the log below holds one line per
        // observer per event, so neither a second copy of a nor null receives anything.
        dispatcher.addListener(a);
        dispatcher.addListener(null);
        dispatcher.onEvent(1, "s");
        dispatcher.onEvent(1, "s", new JSONObject().put("duration", 5));
        dispatcher.removeListener(a);
        dispatcher.onEvent(2, "t");
        dispatcher.removeListener(b);
        // a is removed before event 2, so only b logs that event.
        assertEquals("[a:start:1:s, b:start:1:s, a:end:1:s:5, b:end:1:s:5, b:start:2:t]", log.toString());
    }

    @Test
    public void installMarkerRecordsInstallStarted() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(InstallStatus.isInstallStarted(app));
        new InstallMarker(app).run();
        assertTrue(InstallStatus.isInstallStarted(app));
        assertTrue(app.getSharedPreferences("ug_install_settings_pref", 0).getBoolean("_install_started_v2", false));
        assertFalse(InstallStatus.isInstallStarted(null));
    }

    @Test
    public void uuidIsMadeOnceAndNullValuesAreRetried() {
        String uuid = UuidProvider.uuid.get();
        assertNotNull(UUID.fromString(uuid));
        assertEquals(uuid, UuidProvider.uuid.get());

        int[] creates = {0};
        LazyValue<String> lazy = new LazyValue<String>() {
            @Override
            public String create(Object... args) {
                // The first create returns null, and that null is not kept. get("x") yields null,
                // get("y") creates again and keeps "y", and get("z") returns the kept "y" without
                // a third create.
                return ++creates[0] < 2 ? null : (String) args[0];
            }
        };
        lazy.get("x");
        assertEquals("y", lazy.get("y"));
        assertEquals("y", lazy.get("z"));
        assertEquals(2, creates[0]);
    }
}
