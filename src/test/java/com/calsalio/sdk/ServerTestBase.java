package com.calsalio.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.commonsdk.biz.proguard.countdown.CountdownManager;
import com.bytedance.sdk.commonsdk.biz.proguard.http.HttpCall;
import com.bytedance.sdk.commonsdk.biz.proguard.http.TaskSettings;
import com.calsalio.server.ThirdAppServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

/** Starts the stand-in third-app server on 127.0.0.1 and points the module at it. */
public abstract class ServerTestBase {
    protected ThirdAppServer server;

    @Before
    public void startServer() throws Exception {
        startServer(25, 0);
    }

    /** (Re)starts the server with that many articles and that wait between rounds. */
    protected void startServer(int totalNews, long roundWaitMillis) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new ThirdAppServer(totalNews, roundWaitMillis).start();
        TaskSettings.baseUrl = server.baseUrl();
    }

    /** Opens the main screen and waits for the Home tab's progress and first page. */
    protected ActivityController<CalsaLioMainActivity> openMain() throws Exception {
        ActivityController<CalsaLioMainActivity> controller = Robolectric.buildActivity(CalsaLioMainActivity.class).setup();
        HomeFragment2 home = controller.get().homeFragment;
        until(() -> home.progressText.getText().length() > 0 && !home.newsAdapter.data.isEmpty());
        return controller;
    }

    @After
    public void stopServer() throws Exception {
        CountdownManager.getInstance().timer.cancel();
        server.stop();
    }

    /** Registers user-42 with the given daily count through TaskOfNews. */
    protected String register(int taskNeedCount) throws Exception {
        final String[] result = new String[1];
        new TaskOfNews().RegisterApp("app-1", "secret-1", "user-42", taskNeedCount, new TaskOfNews.OnTaskInfoReceived() {
            @Override
            public void onSuccess(String jsonInfo) {
                result[0] = jsonInfo;
            }

            @Override
            public void onFailure(Throwable error) {
                result[0] = "failure: " + error;
            }
        });
        until(() -> result[0] != null);
        return result[0];
    }

    /** Reports a read of article id through the module's HTTP helper; returns the answer. */
    protected String reportRead(long id) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("isBadLink", false);
        params.put("timeStamp", "" + System.currentTimeMillis() / 1000);
        return HttpCall.execute(new OkHttpClient(), "api/web/third-app/third-app-report-data", "post", params);
    }

    /** Runs the main looper until the condition holds (answers come from background threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }
}
