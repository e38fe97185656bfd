package cn.callerio.news.ui.homearticle;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.callerio.news.R;
import cn.callerio.news.ui.reward.impl.RewardScene;
import com.component.common.utils.YouthStatusBarUtils;

/**
 * Base of the bottom-tab screens. HomeActivity hides/shows tabs and caps hidden ones at STARTED,
 * so onResume means "this tab became visible" (onVisible).
 */
public abstract class HomeBaseFragment extends Fragment {
    protected Activity mAct;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAct = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    /** The tab became visible. */
    protected void onVisible() {
    }

    /** Name used for module-duration tracking. */
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /** Page name for the global dialogs. */
    public String getSensorsPageName() {
        return getFragmentName();
    }

    /** A bottom tab was tapped while this fragment is the current one (cur == last: tapped again). */
    public void onTabClick(HomeActivity.TabId cur, HomeActivity.TabId last) {
    }

    /** The network came back. */
    public void notifyNetChange() {
    }

    public void initStatusBar() {
        YouthStatusBarUtils.setStatusBar(this, statusBarColor(), false, false);
    }

    public int statusBarColor() {
        return R.color.white;
    }

    public boolean isHomeFragment() {
        return false;
    }

    /** The reward scene of this tab, null when it has none. */
    public RewardScene currentRewardScene() {
        return null;
    }
}
