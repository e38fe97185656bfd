/*
 * Boots the local NewsAppServer, launches HomeActivity through a MAIN/LAUNCHER intent under
 * Robolectric, then dumps the screen as indented text. Background answers reach the UI only when
 * the main looper runs, so settle() is called after each step that can trigger requests, and the
 * dump waits on it. print() walks the view tree depth-first, and selected() reads the bottom-bar
 * label colours after each tab click. The server is stopped in the finally block, so it is
 * released even when a step throws.
 */
package cn.callerio.news.start;

import android.app.Dialog;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import cn.callerio.news.R;
import cn.callerio.news.server.NewsAppServer;
import cn.callerio.news.ui.homearticle.HomeActivity;
import com.youth.mob.basic.constants.MobMediaConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the news app as the launcher does (MyApp, then HomeActivity by MAIN/LAUNCHER) with the
 * stand-in app server up, and prints what the screen holds; then taps each bottom tab and prints
 * the tab's screen. Setting news.start.version=X makes the server offer version X (update dialog).
 * StandInNewsApp brings the ad-mediation stand-in up first, so MyApp starts the ad library against it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", application = StandInNewsApp.class)
public class NewsAppStart {
    @Test
    public void start() throws Exception {
        NewsAppServer server = new NewsAppServer().start();
        String offer = System.getProperty("news.start.version");
        // Without the system property, this test offers no version, so the server is left as the
        // constructor built it.
        if (offer != null) server.offerVersion(offer, "https://download.newsapp.example/news-" + offer + ".apk", 3, 1);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("cn.callerio.news", HomeActivity.class.getName());
            // Robolectric's setup() drives create, start, resume and visible, so the views exist
            // and are attached before findViewById and the dumps below.
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
            settle();
            // Waits until the ad library has registered at least two platforms. Each settle()
            // sleeps 10 × 50 ms, so the cap is about 100 × 0.5 s ≈ 50 s. If the count never
            // reaches 2, the loop simply ends and the run goes on.
            for (int i = 0; i < 100 && MobMediaConstants.INSTANCE.getPlatforms().size() < 2; i++) settle();
            System.out.println("=== Ad platforms started by MyApp: " + MobMediaConstants.INSTANCE.getPlatforms().keySet());
            System.out.println("=== News app: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
            // getLatestDialog() returns the most recently created dialog even after it was
            // dismissed, hence the isShowing check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== Dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
            int[] tabs = {R.id.ll_tab_home, R.id.rl_tab_short_video, R.id.rl_tab_welfare, R.id.guessSongLayout, R.id.rl_tab_mine};
            for (int tab : tabs) {
                View tabView = activity.findViewById(tab);
                // Tabs that are not visible are skipped, so only tabs a user could tap are clicked
                // and printed.
                if (tabView.getVisibility() != View.VISIBLE) continue;
                tabView.performClick();
                settle();
                // getResourceEntryName turns the id into its resource name, for example
                // rl_tab_mine.
                System.out.println("=== Tab " + activity.getResources().getResourceEntryName(tab) + ", red (selected) labels: " + selected(activity));
                print(activity.findViewById(R.id.fragment_container), "");
            }
        } finally {
            server.stop();
        }
    }

    /** The bottom-bar labels in the selected (red) colour. */
    private static List<String> selected(HomeActivity activity) {
        List<String> red = new ArrayList<>();
        for (int id : new int[]{R.id.homeTabText, R.id.shortVideoTabText, R.id.guessSongTabText, R.id.welfareTabText, R.id.mineTabText}) {
            TextView label = activity.findViewById(id);
            // Exact ARGB match on opaque 0xFFFF2323. A label in any other shade or alpha is not
            // counted, so the list may be empty.
            if (label.getCurrentTextColor() == 0xFFFF2323) red.add(label.getText().toString());
        }
        return red;
    }

    /** Lets server answers (io threads) reach the main thread. */
    private static void settle() throws InterruptedException {
        // Each idle() runs the tasks already queued, and each sleep gives io threads about 50 ms
        // to post more. The last idle() runs whatever arrived during the final sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        // A hidden or gone view ends the walk for its whole subtree. Empty texts are skipped, and
        // each level of depth adds two spaces.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
