/*
 * Robolectric tests that drive HomeActivity through NewsTestBase. Each test launches the screen
 * with launch() and then acts on it: it clicks bottom-bar views, posts RxStickyBus events,
 * delivers intents or steps the lifecycle. It then runs the main looper with idle() or waitFor()
 * before asserting. The showing tab is read through shown(), which counts only visible fragments,
 * so a hidden tab reads as null. Much of the checked state lives outside the activity, in SP2Util
 * preferences, the sticky bus and the analytics queue, so tests seed or read it there directly.
 */
package cn.callerio.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.callerio.news.basic.event.RxStickyBus;
import cn.callerio.news.mob.helper.ModuleMediaSceneHelper;
import cn.callerio.news.model.MessageReadBean;
import cn.callerio.news.model.event.MessageStatusEvent;
import cn.callerio.news.model.event.SampleEvent;
import cn.callerio.news.third.mobpush.YouthPushManager;
import cn.callerio.news.ui.drama.DramaHomeTabFragment;
import cn.callerio.news.ui.guesssong.GuessSongFragment;
import cn.callerio.news.ui.homearticle.HomeActivity;
import cn.callerio.news.ui.homearticle.fragment.HomeTabFragment;
import cn.callerio.news.ui.homearticle.helper.HomeExitHelp;
import cn.callerio.news.ui.taskcenter.fragment.TaskCenterFragment;
import cn.callerio.news.ui.usercenter.fragment.UserCenterFragment;
import cn.callerio.news.utils.AndroidSound;
import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.utils.sputils.YouthSpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends NewsTestBase {

    /** B1: no tab extra → drama tab; tabPosition extra → that tab; the static starters build the intent or switch to the asked tab. */
    @Test
    public void startsOnTabFromIntent() throws Exception {
        // Launched with the launcher intent and no tabPosition extra, so the default tab is
        // expected.
        launch();
        assertNotNull(shown(DramaHomeTabFragment.class));
        // The companion keeps the live activity in a static reference, which destroy clears again
        // (see finishAndDestroyCleanUp).
        assertSame(home, HomeActivity.Companion.getGHomeActivity());

        // Robolectric records the intent the starter fires instead of launching it, so its tab,
        // reward extra and flags can be read back.
        HomeActivity.startTaskCenterFragment(home, 1.5f);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.TabId.TASK, next.getSerializableExtra("tabPosition"));
        assertEquals(1.5f, next.getFloatExtra("browseEarnReward", 0f), 0f);
        // Equality rather than a bit test: the intent must carry CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        // After one launch and one starter call the stored start count stands at 1.
        assertEquals(1, SP2Util.getInt("home_start_count"));
        // With this activity already running, newInstance is expected to switch it to the asked
        // tab once the looper runs.
        HomeActivity.newInstance(home, HomeActivity.TabId.MINE);
        idle();
        assertNotNull(shown(UserCenterFragment.class));

        controller.pause().stop().destroy();
        // The tabPosition extra carries the TabId enum as a Serializable, under the same key the
        // starter wrote.
        launch(new Intent().putExtra("tabPosition", HomeActivity.TabId.TASK));
        assertNotNull(shown(TaskCenterFragment.class));
    }

    /** B2: bottom-bar taps show the tab's fragment (added once), colour the tab and play the touch sound. */
    @Test
    public void bottomBarSwitchesTabs() throws Exception {
        launch();
        // performClick calls the view's listener directly; idle() then lets the fragment
        // transaction commit before shown() looks.
        home.findViewById(R.id.rl_tab_mine).performClick();
        idle();
        UserCenterFragment mine = (UserCenterFragment) shown(UserCenterFragment.class);
        assertNotNull(mine);
        // The previous tab's fragment must now be hidden, not merely covered, since shown() checks
        // isVisible().
        assertTrue(shown(DramaHomeTabFragment.class) == null);
        // getCurrentTextColor returns ARGB, so the expected value includes the 0xFF alpha byte.
        assertEquals(0xFFFF2323, ((TextView) home.findViewById(R.id.mineTabText)).getCurrentTextColor());

        home.findViewById(R.id.ll_tab_home).performClick();
        idle();
        assertNotNull(shown(HomeTabFragment.class));
        home.findViewById(R.id.rl_tab_mine).performClick();
        idle();
        // assertSame proves the tab reuses the fragment added on the first visit instead of adding
        // a new one.
        assertSame(mine, shown(UserCenterFragment.class));
        home.findViewById(R.id.guessSongLayout).performClick();
        idle();
        Object guess = shown(GuessSongFragment.class);
        home.findViewById(R.id.guessSongLayout).performClick();
        idle();
        // A second tap on the guess-song tab that is already showing keeps the same fragment
        // instance.
        assertSame(guess, shown(GuessSongFragment.class));
        // While the guess-song tab shows, the bottom bar background is expected to be this opaque
        // dark colour.
        assertEquals(0xFF161616, ((ColorDrawable) home.findViewById(R.id.bottom_tab_group).getBackground()).getColor());

        // Reporting the touch sound as loaded fires the pool's load-complete listener, and only
        // after that is the sound expected to have been played.
        shadowOf(AndroidSound.getInstance().getPool()).notifyResourceLoaded(R.raw.touch, true);
        assertTrue(shadowOf(AndroidSound.getInstance().getPool()).wasResourcePlayed(R.raw.touch));
    }

    /** B3: each resume sets the tabs from teen mode, clean version, drama config and the guess-song dot. */
    @Test
    public void resumeConfiguresTabs() throws Exception {
        launch();
        View shortVideo = home.findViewById(R.id.rl_tab_short_video);
        View welfare = home.findViewById(R.id.rl_tab_welfare);
        View guessDot = home.findViewById(R.id.guessSongTips);
        // Defaults after a plain launch: welfare tab and guess-song dot both visible.
        assertEquals(View.VISIBLE, welfare.getVisibility());
        assertEquals(View.VISIBLE, guessDot.getVisibility());

        // app_config is read again at each resume, so pause().resume() is enough to apply a new
        // value.
        SP2Util.putString("app_config", "{\"show_drama_tab\":0}");
        controller.pause().resume();
        assertEquals(View.GONE, shortVideo.getVisibility());

        SP2Util.putString("app_config", "{\"is_clean_version\":1}");
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.guessSongLayout).getVisibility());
        assertEquals(View.GONE, welfare.getVisibility());
        // In the clean version the short-video tab is expected to carry this other label.
        assertEquals("视频", ((TextView) home.findViewById(R.id.shortVideoTabText)).getText().toString());

        // Teen mode alone hides the short-video and welfare tabs, with no drama or clean-version
        // setting in the config.
        YouthSpUtils.getTeenMode().setValue(true);
        SP2Util.putString("app_config", "");
        controller.pause().resume();
        assertEquals(View.GONE, shortVideo.getVisibility());
        assertEquals(View.GONE, welfare.getVisibility());

        // Visiting the guess-song tab once is expected to clear its dot at the following resume.
        home.findViewById(R.id.guessSongLayout).performClick();
        controller.pause().resume();
        assertEquals(View.GONE, guessDot.getVisibility());
    }

    /** B4: SampleEvent 16 turns the bottom bar dark with light status-bar icons (position 0) or light with dark icons (position 1). */
    @Test
    public void sampleEventSetsBarStyle() throws Exception {
        launch();
        // The event goes through the sticky bus; idle() lets its delivery on the main thread run.
        SampleEvent dark = new SampleEvent(16);
        dark.setPosition(0);
        RxStickyBus.getInstance().post(dark);
        idle();
        assertEquals(0xFF161616, ((ColorDrawable) home.findViewById(R.id.bottom_tab_group).getBackground()).getColor());
        // The dark style shows the lav_short_video view, and the light style shows its _black
        // counterpart instead.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lav_short_video).getVisibility());
        assertEquals(0xFFFFFFFF, ((TextView) home.findViewById(R.id.shortVideoTabText)).getCurrentTextColor());
        // Masking with LIGHT_STATUS_BAR isolates that one flag: zero means light icons over a dark
        // bar, and the flag itself means dark icons.
        assertEquals(0, home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SampleEvent light = new SampleEvent(16);
        light.setPosition(1);
        RxStickyBus.getInstance().post(light);
        idle();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) home.findViewById(R.id.bottom_tab_group).getBackground()).getColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lav_short_video_black).getVisibility());
        assertEquals(0xFFFF2323, ((TextView) home.findViewById(R.id.shortVideoTabText)).getCurrentTextColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** B5: back from another tab goes home; on home waiting welfare is offered once, then the first press
     * toasts and a second within 2 s exits. */
    @Test
    public void backGoesHomeThenExits() throws Exception {
        // With two welfare items waiting on the server, the exit flow has something to offer on
        // the first back press at home.
        server.welfareNum = 2;
        launch();
        // exitHelp and its exitData are private, so reflection is used to wait until the exit data
        // has arrived before any back press.
        java.lang.reflect.Field help = HomeActivity.class.getDeclaredField("exitHelp");
        java.lang.reflect.Field data = HomeExitHelp.class.getDeclaredField("exitData");
        help.setAccessible(true);
        data.setAccessible(true);
        Object exitHelp = help.get(home);
        waitFor(() -> { try { return data.get(exitHelp) != null; } catch (IllegalAccessException e) { return false; } });
        // Launch opens the drama tab, so the first back press moves to the home tab instead of
        // exiting.
        home.onBackPressed();
        idle();
        assertNotNull(shown(HomeTabFragment.class));
        home.onBackPressed();
        // Second press, now on home with the exit data loaded: a dialog shows instead of the exit
        // toast.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The dialog has been offered once, so this press only toasts and leaves the activity
        // running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press inside the 2-second window finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** B8: MessageStatusEvent shows the mine red dot for any unread count, hides it for none. */
    @Test
    public void messageStatusTogglesMineDot() throws Exception {
        launch();
        View dot = home.findViewById(R.id.mine_tab_point);
        // A bean whose last field is non-zero shows the dot.
        RxStickyBus.getInstance().post(new MessageStatusEvent(new MessageReadBean(0, 0, 2)));
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        // A null bean leaves the dot as it was instead of hiding it.
        RxStickyBus.getInstance().post(new MessageStatusEvent(null));
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        // All-zero counts hide the dot.
        RxStickyBus.getInstance().post(new MessageStatusEvent(new MessageReadBean(0, 0, 0)));
        idle();
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** B9: a new intent with push data and a tab extra: push handed on, tab switched. */
    @Test
    public void newIntentHandsOnPushAndSwitchesTab() throws Exception {
        launch();
        // The back_url query value is percent-encoded; it is expected to come back decoded as the
        // started activity's data.
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("news://push/open?back_url=partner%3A%2F%2Fback"))
                .putExtra("tabPosition", HomeActivity.TabId.MINE).putExtra("push_msg", "m1");
        // newIntent delivers the intent to the running activity rather than creating a new one.
        controller.newIntent(push);
        idle();
        assertNotNull(shown(UserCenterFragment.class));
        assertEquals("m1", YouthPushManager.getInstance().getLastPushMessage());
        // The back_url is acted on only when this event arrives, which then starts an activity
        // with the decoded URI as its data.
        RxStickyBus.getInstance().post(new cn.callerio.news.model.event.ThirdStartAppOnlineMessageEvent());
        idle();
        assertEquals(Uri.parse("partner://back"), shadowOf(home).getNextStartedActivity().getData());
    }

    /** B11: finish flushes analytics and saves the read-time record; destroy releases the screen. */
    @Test
    public void finishAndDestroyCleanUp() throws Exception {
        launch();
        home.findViewById(R.id.rl_tab_mine).performClick();
        // The tab switch queues an analytics event, so the queue is not empty before finish.
        assertFalse(SensorsDataAPI.sharedInstance().getQueue().isEmpty());
        home.finish();
        // The queue is empty right after finish() returns, while the read-time record is awaited
        // instead of asserted at once.
        assertTrue(SensorsDataAPI.sharedInstance().getQueue().isEmpty());
        waitFor(() -> SP2Util.getLong("read_time_record") > 0);
        controller.pause().stop().destroy();
        // Destroy clears both the static activity reference and the media-scene flag.
        assertNull(HomeActivity.Companion.getGHomeActivity());
        assertFalse(ModuleMediaSceneHelper.INSTANCE.isHomeActivityStart());
    }

    /** B12: leaving a tab records its name and time and reports the duration once per switch. */
    @Test
    public void tabSwitchRecordsModuleDuration() throws Exception {
        launch();
        // The analytics queue is shared across the app, so only its growth is counted.
        int before = SensorsDataAPI.sharedInstance().getQueue().size();
        // Backdating the tab's start time by 60 000 ms makes the reported duration at least that
        // long.
        SP2Util.putLong("home_page_time", System.currentTimeMillis() - 60_000);
        home.findViewById(R.id.rl_tab_mine).performClick();
        // Leaving the default tab stores that tab's name.
        assertEquals("短剧", SP2Util.getString("home_page_name"));
        List<JSONObject> queue = SensorsDataAPI.sharedInstance().getQueue();
        assertEquals(before + 1, queue.size());
        JSONObject props = queue.get(queue.size() - 1).getJSONObject("properties");
        assertEquals("短剧", props.getString("page_name"));
        // duration is sent as a string; parsing it checks that the 60 000 ms backdating carried
        // through.
        assertTrue(Long.parseLong(props.getString("duration")) >= 60_000);
        // The start time is reset to the current time when the new tab opens, within 5 s.
        assertTrue(System.currentTimeMillis() - SP2Util.getLong("home_page_time") < 5_000);

        // A tap on the tab already showing still updates the stored name but sends no second
        // duration event.
        home.findViewById(R.id.rl_tab_mine).performClick();
        assertEquals("我的", SP2Util.getString("home_page_name"));
        assertEquals(before + 1, SensorsDataAPI.sharedInstance().getQueue().size());
    }
}
