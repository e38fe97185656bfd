/*
 * Robolectric tests of the main screen's bottom tabs, built on helpers inherited from
 * NewsTestBase: launch brings up the screen held in home, idle lets posted work finish, shown
 * returns the visible fragment of a class and waitFor waits on a condition. Each test clicks a tab
 * on home, idles so the fragment switch completes, then reads the fragment's views through its
 * data binding or as the flat list of texts collected by texts. The sign-in test changes login
 * state through dialogs, and the welfare test changes the stored task-center type, which decides
 * which task fragment the welfare tab builds.
 */
package cn.callerio.news;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.callerio.news.databinding.FragmentHomeTabBinding;
import cn.callerio.news.databinding.MoneyItemNewBinding;
import cn.callerio.news.ui.homearticle.fragment.HomeTabFragment;
import cn.callerio.news.ui.newtask.TaskCenterNewFragment;
import cn.callerio.news.ui.taskcenter.fragment.TaskCenterFragment;
import cn.callerio.news.ui.usercenter.fragment.UserCenterFragment;
import cn.callerio.news.utils.sputils.YouthSpUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TabScreensTest extends NewsTestBase {

    /**
     * Depth-first walk that appends the text of every TextView (Buttons included) in child order,
     * then returns the same list it was given, so callers pass a new empty ArrayList and use the
     * result directly.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Proves the bottom bar still highlights home: the home label must carry the selected color
     * value and the short-video label must not, which is checked again after the page switch.
     */
    private void assertHomeSelected() {
        assertEquals(0xFFFF2323, ((TextView) home.findViewById(R.id.homeTabText)).getCurrentTextColor());
        assertNotEquals(0xFFFF2323, ((TextView) home.findViewById(R.id.shortVideoTabText)).getCurrentTextColor());
    }

    /** The item of the image's selector for the state. */
    private static Drawable stateImage(ImageView image, int... state) {
        // findStateDrawableIndex picks the first selector entry whose state spec matches the given
        // states, so calling it with no states yields the default entry; the cast fails if the
        // image does not hold a selector.
        StateListDrawable states = (StateListDrawable) image.getDrawable();
        return states.getStateDrawable(states.findStateDrawableIndex(state));
    }

    /**
     * Turns the view's screen location and size into one rectangle, so views under different
     * parents can be compared for overlap in the same coordinates.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** B13: the home tab is built on FragmentHomeTabBinding; home stays the selected bottom tab on both its pages,
     * the top images follow the page, the sign-in prompt's parts stand apart and its close hides it. */
    @Test
    public void homeTabOnItsBinding() throws Exception {
        launch();
        home.findViewById(R.id.ll_tab_home).performClick();
        // idle lets the tab click's fragment work finish before shown is asked for the home tab
        // fragment.
        idle();
        HomeTabFragment tab = (HomeTabFragment) shown(HomeTabFragment.class);
        // getBinding reads the binding stored on the root view; if the layout were not inflated
        // through data binding it would be null and the next line would fail with a
        // NullPointerException.
        FragmentHomeTabBinding binding = DataBindingUtil.getBinding(tab.requireView());
        assertNotNull(binding.viewPager);
        assertEquals(View.VISIBLE, binding.homeBottomLoginLay.getVisibility());
        assertHomeSelected();
        // The video overlay click must move the pager to page 1 while the bottom bar keeps home
        // selected and a reward scene is set.
        binding.videoTabClickView.performClick();
        idle();
        assertEquals(1, binding.viewPager.getCurrentItem());
        assertHomeSelected();
        assertNotNull(home.getCurrentRewardScene());
        int selected = android.R.attr.state_selected;
        // getCurrent on a selector is the entry for its present state, so these compare the shown
        // image with the selected entry for the video image and the default entry for the article
        // image; the third check makes sure the article's two entries differ, otherwise the second
        // check would pass either way.
        assertSame(stateImage(binding.videoTabImage, selected), binding.videoTabImage.getDrawable().getCurrent());
        assertSame(stateImage(binding.articleTabImage), binding.articleTabImage.getDrawable().getCurrent());
        assertNotSame(stateImage(binding.articleTabImage, selected), stateImage(binding.articleTabImage));

        Rect button = onScreen(binding.homeBottomLoginButton);
        // Rect.intersects uses strict comparisons, so rectangles that only share an edge do not
        // count as overlapping.
        assertFalse(Rect.intersects(onScreen(binding.homeBottomLoginTitle), button));
        assertFalse(Rect.intersects(onScreen(binding.homeBottomLoginClose), button));
        assertNotNull(binding.homeBottomLoginClose.getDrawable());
        // No idle follows the close click, so the prompt must be hidden inside the click handler
        // itself.
        binding.homeBottomLoginClose.performClick();
        assertEquals(View.GONE, binding.homeBottomLoginLay.getVisibility());
    }

    /** Signed out: the first start asks (暂不登录 keeps the user out); the home tab prompt has words, its button
     * opens the agreement dialog and 同意并微信登录 signs in with the WeChat stand-in. */
    @Test
    public void homeTabSignInPrompt() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        launch();
        // The package is registered after launch but before the sign-in button is pressed, so
        // lookups by that package name find it as installed.
        shadowOf(home.getPackageManager()).installPackage(weChat);
        // The first-start dialog is the latest one shown after launch; its positive label is
        // checked, and pressing the negative button must leave the user logged out.
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("同意并微信登录", asked.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(MyApp.isLogin());

        home.findViewById(R.id.ll_tab_home).performClick();
        idle();
        FragmentHomeTabBinding binding = DataBindingUtil.getBinding(shown(HomeTabFragment.class).requireView());
        assertEquals("登录领取新人奖励", binding.homeBottomLoginTitle.getText().toString());
        assertEquals("去登录", binding.homeBottomLoginButton.getText().toString());
        // The prompt button opens the agreement dialog, which becomes the latest dialog; its
        // positive button starts sign-in, and waitFor is needed because login does not complete
        // within the click.
        binding.homeBottomLoginButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(MyApp::isLogin);
        // After login the mine tab label is expected to read as shown.
        assertEquals("我的", ((TextView) home.findViewById(R.id.mineTabText)).getText().toString());
    }

    /** B14: old task center shows the built-in sign days and tasks; the new one lists the server's withdraw options. */
    @Test
    public void welfareTabShowsTasksOrWithdrawOptions() throws Exception {
        launch();
        home.findViewById(R.id.rl_tab_welfare).performClick();
        idle();
        // With the default task-center type the welfare tab holds TaskCenterFragment, whose
        // built-in sign days and task rows are found among all its texts.
        List<String> old = texts(shown(TaskCenterFragment.class).requireView(), new ArrayList<>());
        assertTrue(old.contains("第1天 +200"));
        assertTrue(old.contains("阅读文章  +200  去阅读"));

        YouthSpUtils.getTaskCenterType().setValue(1);
        // The old fragment is removed synchronously with commitNow, and the tab is left for home
        // and selected again, so the welfare tab builds its fragment anew under type 1.
        home.getSupportFragmentManager().beginTransaction().remove(shown(TaskCenterFragment.class)).commitNow();
        home.findViewById(R.id.ll_tab_home).performClick();
        home.findViewById(R.id.rl_tab_welfare).performClick();
        idle();
        TaskCenterNewFragment fresh = (TaskCenterNewFragment) shown(TaskCenterNewFragment.class);
        // The list is the first child of the fragment's root; its rows arrive later, so waitFor
        // holds until all three withdraw options are bound.
        ViewGroup list = (ViewGroup) ((ViewGroup) fresh.requireView()).getChildAt(0);
        waitFor(() -> list.getChildCount() == 3);
        // Rows are read through MoneyItemNewBinding: the first option is tagged and clickable, the
        // third untagged and disabled.
        MoneyItemNewBinding first = DataBindingUtil.getBinding(list.getChildAt(0));
        assertEquals("0.3", first.tvScore.getText().toString());
        assertEquals("新人专享", first.leftTopTips.getText().toString());
        assertTrue(first.tvScoreLayRoot.isEnabled());
        MoneyItemNewBinding last = DataBindingUtil.getBinding(list.getChildAt(2));
        assertEquals("5.0", last.tvScore.getText().toString());
        assertEquals(View.GONE, last.leftTopTips.getVisibility());
        assertFalse(last.tvScoreLayRoot.isEnabled());
    }

    /** B15: the mine tab lists the user-center entries. */
    @Test
    public void mineTabShowsUserCenterEntries() throws Exception {
        launch();
        home.findViewById(R.id.rl_tab_mine).performClick();
        idle();
        // Signed out, the user center's texts include the logged-out label and the three listed
        // entries.
        List<String> entries = texts(shown(UserCenterFragment.class).requireView(), new ArrayList<>());
        assertTrue(entries.contains("未登录"));
        assertTrue(entries.contains("提现记录"));
        assertTrue(entries.contains("阅读历史"));
        assertTrue(entries.contains("商务合作"));
    }
}
