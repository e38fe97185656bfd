/*
 * Robolectric tests for the parts of HomeActivity that react to the server and to app-wide events:
 * the update prompt, login state and reconnects. Each test sets what the server will answer
 * through the server field, then launches and drives the activity with RxStickyBus events. It then
 * uses waitFor() to wait for the preference write or server request that marks the work as done.
 * Requests are counted through server.paths, so a test notes the count before an event and waits
 * for it to grow.
 */
package cn.callerio.news;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.callerio.news.basic.event.LoginEvent;
import cn.callerio.news.basic.event.LoginInvalidEvent;
import cn.callerio.news.basic.event.LoginOutEvent;
import cn.callerio.news.basic.event.RxStickyBus;
import cn.callerio.news.model.event.AppVersionConfigEvent;
import cn.callerio.news.model.event.HomeExitEvent;
import cn.callerio.news.model.event.HomeStyleChangeEvent;
import cn.callerio.news.model.event.ShowFirstLoginEvent;
import cn.callerio.news.ui.homearticle.HomeActivity;
import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.utils.sputils.YouthSpDeviceUtils;
import cn.callerio.news.utils.sputils.YouthSpUtils;
import cn.callerio.news.view.dialog.UpdateDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeServerTest extends NewsTestBase {

    /** Asks for the update again (AppVersionConfigEvent) and tells whether the dialog came up. */
    private boolean checkAgain() throws Exception {
        // The stored time changes at every check, whether or not the dialog appears, so a changed
        // value marks the check as finished.
        long shownAt = SP2Util.getLong("update_dialog_show_time");
        // Sleeping 2 ms makes sure the next stored millisecond time differs from shownAt.
        Thread.sleep(2);
        RxStickyBus.getInstance().post(new AppVersionConfigEvent());
        waitFor(() -> SP2Util.getLong("update_dialog_show_time") != shownAt);
        idle();
        // Returns true only for a showing UpdateDialog, dismissing it so the next check starts
        // with no dialog up.
        return dismissUpdateDialog();
    }

    private boolean dismissUpdateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof UpdateDialog && d.isShowing()) {
            d.dismiss();
            return true;
        }
        return false;
    }

    /** B6: the server offers a new version → UpdateDialog; the counters keep popup_num / space_day. */
    @Test
    public void updateDialogFollowsServerOffer() throws Exception {
        // Arguments as used below: version id, download url, popup_num and space_day.
        server.offerVersion("v2", "https://dl.example/v2.apk", 2, 0);
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // The first child of the dialog's first content view holds the title, which includes the
        // version id.
        assertEquals("发现新版本 v2", ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(dismissUpdateDialog());
        assertEquals("v2", SP2Util.getString("update_id"));
        assertEquals("https://dl.example/v2.apk", SP2Util.getString("current_update_url"));
        assertEquals(1, SP2Util.getInt("update_dialog_show_times"));

        // same url: shown while times < popup_num and days >= space_day; the counter always grows
        assertTrue(checkAgain());
        assertEquals(2, SP2Util.getInt("update_dialog_show_times"));
        // Times 2 has reached popup_num 2, so the dialog does not show.
        assertFalse(checkAgain());
        assertEquals(3, SP2Util.getInt("update_dialog_show_times"));
        // space_day -1: shown whatever the count
        server.offerVersion("v2", "https://dl.example/v2.apk", 2, -1);
        assertTrue(checkAgain());
        // popup_num -1 but a day must pass: not shown today
        server.offerVersion("v2", "https://dl.example/v2.apk", -1, 1);
        assertFalse(checkAgain());
        // a new url restarts the count
        server.offerVersion("v3", "https://dl.example/v3.apk", 1, 1);
        assertTrue(checkAgain());
        assertEquals(1, SP2Util.getInt("update_dialog_show_times"));
    }

    /** B7: login / logout / invalid-session and the other login-state events. */
    @Test
    public void loginEventsUpdateTheScreen() throws Exception {
        // The server's task-center type 1 is what the logout refresh is expected to store locally.
        server.taskCenterType = 1;
        launch();
        TextView mineText = home.findViewById(R.id.mineTabText);
        // Not logged in at launch, so the mine tab shows the logged-out label.
        assertEquals("未登录", mineText.getText().toString());

        RxStickyBus.getInstance().post(new LoginOutEvent());
        // LoginOutEvent triggers a refetch whose task-center type is written to preferences;
        // waiting on that value confirms the request ran.
        waitFor(() -> YouthSpUtils.getTaskCenterType().getValue() == 1);

        // login() only writes the stored user; HomeStyleChangeEvent makes the screen pick it up.
        login("u1");
        RxStickyBus.getInstance().post(new HomeStyleChangeEvent());
        idle();
        assertEquals("我的", mineText.getText().toString());
        // The label is blanked so the next assertion proves that LoginEvent rewrites it.
        mineText.setText("");
        // Config request count before LoginEvent, so the test can wait for the refetch that the
        // event causes.
        int configs = (int) server.paths.stream().filter("/v1/app/config"::equals).count();
        RxStickyBus.getInstance().post(new LoginEvent());
        idle();
        assertEquals("我的", mineText.getText().toString());
        waitFor(() -> server.paths.stream().filter("/v1/app/config"::equals).count() > configs);
        assertEquals("新人红包", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // ShowFirstLoginEvent after that dialog was dismissed must not bring a dialog up again.
        RxStickyBus.getInstance().post(new ShowFirstLoginEvent());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        int exits = (int) server.paths.stream().filter("/v1/app/exit"::equals).count();
        // HomeExitEvent is expected to report the exit to the server.
        RxStickyBus.getInstance().post(new HomeExitEvent());
        waitFor(() -> server.paths.stream().filter("/v1/app/exit"::equals).count() > exits);

        // the forced logout runs once; relaunching is tested up to the call (no launcher to relaunch)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .clearIntentFilterForActivity(new ComponentName(home, HomeActivity.class));
        RxStickyBus.getInstance().post(new LoginInvalidEvent());
        idle();
        assertFalse(MyApp.isLogin());
        assertTrue(YouthSpDeviceUtils.getForbiddenLogin().getValue());
        assertEquals("未登录", mineText.getText().toString());
        login("u2");
        RxStickyBus.getInstance().post(new LoginInvalidEvent());
        idle();
        assertTrue(MyApp.isLogin());
    }

    /** B10: network regained → the configs are fetched again. */
    @Test
    public void networkRegainedRefetchesConfigs() throws Exception {
        launch();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected broadcast comes first, so the next connected one is a change back to
        // online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        home.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The count is taken after the disconnect, so only the reconnect's fetch can raise it.
        int configs = (int) server.paths.stream().filter("/v1/app/config"::equals).count();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The config refetch and the daily-withdraw guide becoming visible are both awaited in one
        // condition.
        waitFor(() -> server.paths.stream().filter("/v1/app/config"::equals).count() > configs
                && cn.callerio.news.ui.home.dailywithdraw.DailyWithdrawManager.INSTANCE.isGuideVisible());
    }
}
