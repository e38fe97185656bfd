/*
 * Base class for the HomeActivity tests. Before each test it starts a new server. launch() builds
 * HomeActivity through Robolectric's full setup, with an intent aimed at it, and keeps controller
 * and home for the test. Background results reach the activity through the main looper, so idle()
 * and waitFor() alternate short sleeps with running that looper. After each test cleanUp()
 * dismisses dialogs, destroys a still-living activity, drops two sticky bus events and resets
 * delayed init, and only then stops the server.
 */
package cn.callerio.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import cn.callerio.news.basic.event.LoginInvalidEvent;
import cn.callerio.news.basic.event.RxStickyBus;
import cn.callerio.news.model.event.HomeStyleChangeEvent;
import cn.callerio.news.server.NewsAppServer;
import cn.callerio.news.ui.homearticle.HomeActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server and HomeActivity as the launcher would; cleans up app-wide state. */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsTestBase {
    protected NewsAppServer server;
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity home;

    @Before
    public void startServer() throws Exception {
        server = new NewsAppServer().start();
    }

    @After
    public void cleanUp() throws Exception {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        // Tests that already destroyed their activity are skipped, so destroy never runs twice.
        if (controller != null && !home.isDestroyed()) controller.pause().stop().destroy();
        // Sticky events are replayed to later subscribers, so these two would otherwise reach the
        // next test's activity.
        RxStickyBus.getInstance().removeStickyEvent(LoginInvalidEvent.class);
        RxStickyBus.getInstance().removeStickyEvent(HomeStyleChangeEvent.class);
        // The delayed-init setting is static on the companion, so it is reset for the next test.
        HomeActivity.Companion.setDelayInit(false);
        // Pending main-thread work runs while the server is still up.
        idle();
        server.stop();
    }

    protected HomeActivity launch(Intent intent) throws InterruptedException {
        // Aiming the intent at HomeActivity lets callers pass intents built without a component.
        intent.setClassName("cn.callerio.news", HomeActivity.class.getName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        idle();
        return home;
    }

    protected HomeActivity launch() throws InterruptedException {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Runs the main looper until the condition holds (io-thread answers arrive through it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 tries 20 ms apart, about 2 s, before the final assert fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected static void idle() throws InterruptedException {
        // Five passes with 10 ms sleeps give background threads time to post; the last idle runs
        // what they posted.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment HomeActivity shows for the tab (added under its class name, visible). */
    protected Fragment shown(Class<?> fragmentClass) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // A hidden fragment does not count, so after a tab switch the old tab reads as null.
            if (fragmentClass.isInstance(f) && f.isVisible()) return f;
        }
        return null;
    }

    protected static void login(String uid) {
        // Writes a user with the given uid and is_sign 1 straight into preferences under
        // MyApp.KEY_USER.
        cn.callerio.news.utils.SP2Util.putString(MyApp.KEY_USER, "{\"uid\":\"" + uid + "\",\"is_sign\":1}");
    }
}
