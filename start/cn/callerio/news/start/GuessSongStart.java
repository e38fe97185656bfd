/*
 * A single Robolectric walk-through of the guess-song tab that prints each screen rather than
 * asserting. start seeds quiz videos and the app config and opens HomeActivity. It accepts the
 * first-start dialog with com.tencent.mm installed, waits for SIGMOB to register and fills its ad.
 * It then taps the reward option, plays and closes the video and moves to the next song. settle,
 * dismissDialogs and print drive the main looper and dump visible views, while playingVideo and
 * field reach into the fragment by reflection to get the playing ad.
 */
package cn.callerio.news.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import cn.callerio.news.MyApp;
import cn.callerio.news.R;
import cn.callerio.news.server.NewsAppServer;
import cn.callerio.news.ui.homearticle.HomeActivity;
import cn.callerio.news.utils.SP2Util;
import com.bytedance.sdk.dp.DPSdk;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.youth.mob.basic.constants.MobMediaConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * The guess-song tab as a user meets it: the content-SDK stand-in is given three quiz videos; MyApp
 * (StandInNewsApp, as in NewsAppStart) starts the ad library, which registers Sigmob (stand-in SDK, a
 * fill for the guess-song position); the user agrees to the sign-in HomeActivity asks for at the first
 * start (WeChat stand-in), and the first item is a reward position (config guess_song_video_index 1).
 * HomeActivity opens on the tab; the user picks the option with the play icon, watches the reward
 * video, reads the result and goes on to the next song. Each screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", application = StandInNewsApp.class)
public class GuessSongStart {
    @Test
    public void start() throws Exception {
        // The server is stopped in finally, so a failing step does not leave it running.
        NewsAppServer server = new NewsAppServer().start();
        try {
            DPSdk.setQuizVideos(Arrays.asList(new DPSdk.QuizVideo(7001, "♪ 歌曲视频 1", 1, "小幸运", "晴天"),
                    new DPSdk.QuizVideo(7002, "♪ 歌曲视频 2", 0, "稻香", "夜曲"),
                    new DPSdk.QuizVideo(7003, "♪ 歌曲视频 3", 0, "告白气球", "七里香")));
            // The same index goes to the server config and to local preferences, so it is seen
            // whichever source the app reads.
            server.appConfig.put("guess_song_video_index", 1);
            SP2Util.putString("app_config", "{\"guess_song_video_index\":1}");

            Intent open = new Intent().putExtra("tabPosition", HomeActivity.TabId.GUESS_SONG)
                    .setClassName("cn.callerio.news", HomeActivity.class.getName());
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
            // The com.tencent.mm package is installed after setup but before the dialog button is
            // clicked, so the sign-in that the click starts finds it.
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            shadowOf(activity.getPackageManager()).installPackage(weChat);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            System.out.println("=== 同意并微信登录: signed in as " + MyApp.getUser().getUid());
            // Polls for up to 100 settle rounds, about 50 s of real sleeping, until SIGMOB is in
            // the shared platform map.
            for (int i = 0; i < 100 && !MobMediaConstants.INSTANCE.getPlatforms().containsKey("SIGMOB"); i++) settle();
            System.out.println("=== Ad platforms started by MyApp: " + MobMediaConstants.INSTANCE.getPlatforms().keySet());
            // Gives the Sigmob SDK an ad for the guess-song position at price 120 before the
            // option is tapped.
            WindAds.sharedAds().fill(NewsAppServer.GUESS_SONG_MEDIA_POSITION, "120");
            // Closes dialogs still open so they neither clutter the printed tab nor get picked up
            // by getLatestDialog later.
            dismissDialogs();
            System.out.println("=== Guess-song tab");
            print(activity.findViewById(R.id.fragment_container), "");

            View rewardOption = activity.findViewById(R.id.quiz_option1);
            System.out.println("=== Tap: " + ((TextView) activity.findViewById(R.id.quiz_option1_text)).getText());
            // Tapping the option starts the reward video; settle lets the load and show finish
            // before the ad is looked up.
            rewardOption.performClick();
            settle();
            WindRewardVideoAd video = playingVideo(activity);
            System.out.println("=== Watched to the end and closed");
            // The video is played to the end before it is closed, as a user who watches it fully
            // would.
            video.playToEnd();
            video.close();
            settle();
            // The result dialog is taken as the most recent dialog shown after the close.
            Dialog result = ShadowDialog.getLatestDialog();
            System.out.println("=== Result dialog");
            print(result.getWindow().getDecorView(), "");
            ArrayList<View> next = new ArrayList<>();
            // The next-song button is found by its visible text, so a change to that text breaks
            // the lookup.
            result.getWindow().getDecorView().findViewsWithText(next, "下一首", View.FIND_VIEWS_WITH_TEXT);
            next.get(0).performClick();
            settle();
            System.out.println("=== Next song");
            print(activity.findViewById(R.id.fragment_container), "");
        } finally {
            server.stop();
        }
    }

    /** The Sigmob stand-in ad the guess-song tab is showing. */
    private static WindRewardVideoAd playingVideo(HomeActivity activity) throws Exception {
        // The fragment is found by its class name used as the tag.
        Object fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("cn.callerio.news.ui.guesssong.GuessSongFragment");
        // The helper sits behind a Kotlin lazy delegate, so the delegate field is read and
        // getValue returns the helper, creating it if needed.
        Object helper = ((kotlin.Lazy<?>) field(fragment, "mobMixedMediaLoadHelper$delegate")).getValue();
        Object media = helper.getClass().getMethod("getPlayingMedia").invoke(helper);
        System.out.println("=== Reward video playing through " + media.getClass().getMethod("getPlatformName").invoke(media));
        // The media keeps the Sigmob ad in a private field; the cast fails if the playing media
        // comes from another platform.
        return (WindRewardVideoAd) field(media, "rewardVideoAd");
    }

    private static Object field(Object owner, String name) throws Exception {
        // Reads only fields declared on the object's own class; an inherited field throws
        // NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void dismissDialogs() {
        // Dismisses every dialog shown so far, then idles the looper so dismissal callbacks run.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() throws InterruptedException {
        // Ten looper drains with 50 ms sleeps, about 0.5 s in all, let work posted back from other
        // threads run; the last idle catches anything posted during the final sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        // Hidden or gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Play icons and guide hands carry no text, so markers show where they appear.
        String mark = view.getId() == R.id.quiz_option0_play_icon || view.getId() == R.id.quiz_option1_play_icon ? "[▶ 看视频]"
                : view.getId() == R.id.quiz_option0_hand || view.getId() == R.id.quiz_option1_hand ? "[☝ 引导手]" : null;
        if (mark != null) System.out.println(indent + mark);
        // Only text views with non-empty text print a line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of children is indented two more spaces.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
