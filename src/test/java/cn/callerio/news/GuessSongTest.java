package cn.callerio.news;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.callerio.news.mob.loader.MobMixedMediaLoaderHelper;
import cn.callerio.news.server.NewsAppServer;
import cn.callerio.news.start.StandInNewsApp;
import cn.callerio.news.ui.guesssong.GuessSongFragment;
import cn.callerio.news.ui.homearticle.HomeActivity;
import cn.callerio.news.ui.homearticle.fragment.HomeTabFragment;
import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.utils.sputils.YouthSpUtils;
import com.bytedance.sdk.dp.DPDrawFragment;
import com.bytedance.sdk.dp.DPSdk;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.youth.mob.MobTestSupport;
import com.youth.mob.basic.constants.MobMediaConstants;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import kotlin.Lazy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Guess-song tab (B18–B22) through HomeActivity, the content-SDK stand-in feed and the app server stand-in. */
// MyApp starts the ad library against its stand-in, as in NewsAppStart; MyAppJoinTest's sandbox, apart from the
// news tests on plain MyApp, whose library start leaves the library's statics in another state
@Config(application = StandInNewsApp.class, instrumentedPackages = "cn.callerio.news.start")
public class GuessSongTest extends NewsTestBase {
    private static final int RIGHT = 0xFF2DB84D, WRONG = 0xFFFF2323, PLAIN = 0x66FFFFFF;
    private GuessSongFragment gs;

    @Before
    public void feed() {
        List<DPSdk.QuizVideo> videos = new ArrayList<>();
        for (int i = 0; i < 6; i++) videos.add(new DPSdk.QuizVideo(100 + i, "歌曲视频" + i, i % 2, "歌" + i + "A", "歌" + i + "B"));
        DPSdk.setQuizVideos(videos);
    }

    private void config(String json) {
        SP2Util.putString("app_config", json);
        server.appConfig = new com.google.gson.Gson().fromJson(json, java.util.Map.class);
    }

    private void open() throws Exception {
        launch(new Intent().putExtra("tabPosition", HomeActivity.TabId.GUESS_SONG));
        gs = (GuessSongFragment) shown(GuessSongFragment.class);
        waitFor(() -> server.paths.contains("/v1/guess_song/config"));
        idle();
    }

    private DPDrawFragment feedWidget() {
        return (DPDrawFragment) gs.getChildFragmentManager().findFragmentById(R.id.draw_style1_frame);
    }

    private View quiz(int id) {
        return feedWidget().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) quiz(id)).getText().toString();
    }

    private static int color(View option) {
        return ((GradientDrawable) option.getBackground()).getColor().getDefaultColor();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static String dialogText(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static void closeResultDialog() throws Exception {
        ArrayList<View> buttons = new ArrayList<>();
        dialog().getWindow().getDecorView().findViewsWithText(buttons, "下一首", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        idle();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The user watches the reward video to its end and closes it. */
    private void watchRewardVideo() throws Exception {
        MobMixedMediaLoaderHelper helper = (MobMixedMediaLoaderHelper) ((Lazy<?>) field(gs, "mobMixedMediaLoadHelper$delegate")).getValue();
        Object media = helper.getPlayingMedia();
        assertNotNull("reward video playing", media);
        WindRewardVideoAd video = (WindRewardVideoAd) field(media, "rewardVideoAd");
        video.playToEnd();
        video.close();
        idle();
    }

    /** The content SDK finishes starting after the tab's view was made: the feed comes when the tab shows again. */
    @Test
    public void feedComesOnceTheSdkHasStarted() throws Exception {
        Field started = DPSdk.class.getDeclaredField("context");
        started.setAccessible(true);
        started.set(null, null);
        try {
            open();
            assertNull(feedWidget());
        } finally {
            DPSdk.start(org.robolectric.RuntimeEnvironment.getApplication());
        }
        controller.pause().resume();
        idle();
        assertEquals("歌0A", text(R.id.quiz_option0_text));
    }

    /** B18: status 0 shows the tips (explain dialog), 1 the shaking claim text (reward dialog, refetch), after the claim it hides. */
    @Test
    public void extraRewardBanner() throws Exception {
        open();
        View banner = gs.getView().findViewById(R.id.guessSongExtraLayout);
        TextView tips = gs.getView().findViewById(R.id.guessSongExtraTips);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("再猜对3首歌可领取额外奖励", tips.getText().toString());
        banner.performClick();
        assertTrue(dialogText(dialog()).contains("再猜对3首歌可领取额外奖励"));
        dialog().dismiss();

        login("u1");
        server.guessSongRights = NewsAppServer.GUESS_SONG_EXTRA_RIGHTS;
        home.findViewById(R.id.ll_tab_home).performClick();
        home.findViewById(R.id.guessSongLayout).performClick();
        TextView red = gs.getView().findViewById(R.id.guessSongExtraRedText);
        waitFor(() -> tips.getVisibility() == View.GONE);
        assertEquals("领取额外奖励", red.getText().toString());
        ObjectAnimator shake = (ObjectAnimator) field(gs, "redPackAnim");
        assertSame(red, shake.getTarget());
        assertEquals("rotation", shake.getPropertyName());
        assertEquals(ValueAnimator.INFINITE, shadowOf(shake).getActualRepeatCount());

        banner.performClick();
        waitFor(() -> dialog() != null && dialogText(dialog()).contains("恭喜获得100金币"));
        assertTrue(server.guessSongExtraClaimed);
        assertEquals("guess_song_extra_reward_pop", SensorsDataAPI.sharedInstance().getQueue().get(
                SensorsDataAPI.sharedInstance().getQueue().size() - 1).getJSONObject("properties").getString("popup_name"));
        int requests = server.paths.size();
        dialog().dismiss();
        waitFor(() -> server.paths.size() > requests && banner.getVisibility() == View.GONE);
    }

    /** B19: a bound item shows title, options, play icon and hand; a right answer at a reward position plays the video, then the result dialog and the next item. */
    @Test
    public void quizAnswerWithRewardVideo() throws Exception {
        login("u1");
        YouthSpUtils.getGuessSongFirstAutoSelect().setValue(false);
        config("{\"guess_song_video_index\":1,\"guess_song_video_interval\":3}");
        open();
        Spanned title = (Spanned) ((TextView) quiz(R.id.title)).getText();
        assertEquals("「猜歌名」猜对必得大量金币", title.toString());
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFFFF00, span.getForegroundColor());
        assertEquals("大量金币", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        assertEquals("歌0A", text(R.id.quiz_option0_text));
        assertEquals("歌0B", text(R.id.quiz_option1_text));
        assertEquals(View.VISIBLE, quiz(R.id.quiz_option0_play_icon).getVisibility());
        assertEquals(View.GONE, quiz(R.id.quiz_option1_play_icon).getVisibility());
        assertEquals(View.VISIBLE, quiz(R.id.quiz_option0_hand).getVisibility());

        // MyApp's ad library registered Sigmob (stand-in SDK) by class name; no fill yet: the failure is
        // toasted, no result, the page stays
        MobTestSupport.INSTANCE.await(() -> MobMediaConstants.INSTANCE.getPlatforms().containsKey("SIGMOB"));
        quiz(R.id.quiz_option0).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频加载失败，请稍后再试("));
        assertNull(dialog());
        assertEquals(0, feedWidget().reportedResult(0));
        assertEquals(RIGHT, color(quiz(R.id.quiz_option0)));
        assertEquals(PLAIN, color(quiz(R.id.quiz_option1)));

        // next item (also a reward position) with Sigmob filling: video, then the result dialog
        WindAds.sharedAds().fill(NewsAppServer.GUESS_SONG_MEDIA_POSITION, "120");
        feedWidget().setCurrentPage(1);
        idle();
        assertEquals("歌1B", text(R.id.quiz_option1_text));
        assertEquals(View.VISIBLE, quiz(R.id.quiz_option1_play_icon).getVisibility());
        quiz(R.id.quiz_option1).performClick();
        idle();
        assertNull(dialog());
        watchRewardVideo();
        waitFor(() -> dialog() != null && dialogText(dialog()).contains("恭喜您答对了|+100金币"));
        assertEquals(1, feedWidget().reportedResult(1));
        assertEquals(1, server.guessSongRights);

        closeResultDialog();
        assertEquals(2, feedWidget().getCurrentPage());
        assertEquals("歌2A", text(R.id.quiz_option0_text));
    }

    /** B20: first time, 3 s after a page change the right option is clicked; after that never again. */
    @Test
    public void firstTimeAutoAnswer() throws Exception {
        login("u1");
        YouthSpUtils.getGuessSongFirstAutoSelect().setValue(false);
        open();
        // first time from here on: the next page change arms the auto answer
        YouthSpUtils.getGuessSongFirstAutoSelect().setValue(true);
        feedWidget().setCurrentPage(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(-1, feedWidget().reportedResult(1));
        assertNull(dialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idle();
        assertEquals(1, feedWidget().reportedResult(1));
        assertTrue(dialogText(dialog()).contains("恭喜您答对了"));
        assertFalse(YouthSpUtils.getGuessSongFirstAutoSelect().getValue());

        closeResultDialog();
        assertEquals(2, feedWidget().getCurrentPage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(-1, feedWidget().reportedResult(2));
    }

    /** B21: not logged in, claiming opens the agreement dialog; agreeing signs in with WeChat and returns to the guess-song tab. */
    @Test
    public void loginGate() throws Exception {
        server.guessSongRights = NewsAppServer.GUESS_SONG_EXTRA_RIGHTS;
        open();
        View banner = gs.getView().findViewById(R.id.guessSongExtraLayout);

        // WeChat not installed: nobody signs in
        banner.performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApp.isLogin());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(home.getPackageManager()).installPackage(weChat);
        banner.performClick();
        // the user is on another tab when the sign-in finishes
        home.findViewById(R.id.ll_tab_home).performClick();
        idle();
        assertNotNull(shown(HomeTabFragment.class));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> MyApp.isLogin() && shown(GuessSongFragment.class) == gs);
        assertEquals("wx1", MyApp.getUser().getUid());
        assertTrue(server.paths.contains("/v1/user/wxLogin"));
    }

    /** Signed out, an answer opens the agreement dialog; 暂不登录 keeps the user out and the item unanswered. */
    @Test
    public void answerSignedOutAsksToSignIn() throws Exception {
        YouthSpUtils.isShowHomeLogin().setValue(false);
        open();
        quiz(R.id.quiz_option0).performClick();
        AlertDialog asked = (AlertDialog) dialog();
        assertEquals("同意并微信登录", asked.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(MyApp.isLogin());
        assertEquals(-1, feedWidget().reportedResult(0));
    }

    /** B22: the guess-song tab sets a white status bar with dark icons on resume; its module name is 猜歌. */
    @Test
    public void statusBarAndName() throws Exception {
        open();
        assertEquals(0xFFFFFFFF, home.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        home.findViewById(R.id.ll_tab_home).performClick();
        assertEquals("猜歌", SP2Util.getString("home_page_name"));
    }

    /** Play icon at index, then every interval after it, or on any item after a wrong answer at a reward position. */
    @Test
    public void rewardPositions() throws Exception {
        login("u1");
        YouthSpUtils.getGuessSongFirstAutoSelect().setValue(false);
        config("{\"guess_song_video_index\":2,\"guess_song_video_interval\":2}");
        open();
        boolean[] expected = {false, false, true, false, true};
        for (int page = 0; page < expected.length; page++) {
            feedWidget().setCurrentPage(page);
            idle();
            int right = page % 2;
            View icon = quiz(right == 0 ? R.id.quiz_option0_play_icon : R.id.quiz_option1_play_icon);
            View other = quiz(right == 0 ? R.id.quiz_option1_play_icon : R.id.quiz_option0_play_icon);
            assertEquals("page " + page, expected[page], icon.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, other.getVisibility());
        }
        // wrong answer at the reward position 4: the next item must show the video too
        quiz(R.id.quiz_option1).performClick();
        idle();
        assertTrue(YouthSpUtils.getGuessSongNeedPlayVideo().getValue());
        closeResultDialog();
        assertEquals(View.VISIBLE, quiz(R.id.quiz_option1_play_icon).getVisibility());
    }

    /** An item takes one answer: options coloured, result reported once; a rebind keeps the colours. */
    @Test
    public void answerTakenOncePerItem() throws Exception {
        login("u1");
        YouthSpUtils.getGuessSongFirstAutoSelect().setValue(false);
        open();
        quiz(R.id.quiz_option1).performClick();
        idle();
        assertTrue(dialogText(dialog()).contains("很遗憾，您答错了"));
        assertEquals(WRONG, color(quiz(R.id.quiz_option1)));
        assertEquals(PLAIN, color(quiz(R.id.quiz_option0)));
        dialog().hide();
        int shown = ShadowDialog.getShownDialogs().size();
        quiz(R.id.quiz_option0).performClick();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(1, feedWidget().reportedResult(0));

        feedWidget().setCurrentPage(1);
        feedWidget().setCurrentPage(0);
        idle();
        assertEquals(WRONG, color(quiz(R.id.quiz_option1)));
        assertEquals(0, server.guessSongRights);
    }

    /** The guide hand shows on the right option for the first three binds of the day only. */
    @Test
    public void guideHandThreeTimesADay() throws Exception {
        login("u1");
        YouthSpUtils.getGuessSongFirstAutoSelect().setValue(false);
        open();
        for (int page = 0; page < 4; page++) {
            if (page > 0) feedWidget().setCurrentPage(page);
            idle();
            int hand = page % 2 == 0 ? R.id.quiz_option0_hand : R.id.quiz_option1_hand;
            assertEquals("page " + page, page < 3, quiz(hand).getVisibility() == View.VISIBLE);
        }
        assertEquals(3, (int) YouthSpUtils.getGuessSongRightGuideTimesToday().getValue());
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
        assertEquals(3, home.getSharedPreferences("youth_sp", 0).getInt("guess_song_right_guide_times_" + today, 0));
    }

    /** Clean version: no banner, plain title, no play icon; an answer is only toasted and the feed moves on. */
    @Test
    public void cleanVersion() throws Exception {
        login("u1");
        YouthSpUtils.getGuessSongFirstAutoSelect().setValue(false);
        config("{\"is_clean_version\":1,\"guess_song_video_index\":1,\"guess_song_video_interval\":1}");
        open();
        assertEquals(View.GONE, gs.getView().findViewById(R.id.guessSongExtraLayout).getVisibility());
        assertEquals("「 猜出这首歌的名字 」 ", ((TextView) quiz(R.id.title)).getText().toString());
        assertEquals(View.GONE, quiz(R.id.quiz_option0_play_icon).getVisibility());
        quiz(R.id.quiz_option0).performClick();
        idle();
        assertEquals("恭喜您答对了", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
        assertEquals(1, feedWidget().getCurrentPage());
    }
}
