/*
 * Opens a base activity under Robolectric and checks its loading dialog. The dialog uses the
 * expected layout resource and shows the given message. The next show reuses the same dialog and
 * falls back to a default message when null is passed. The dialog is no longer showing once the
 * activity is destroyed.
 */
package com.calsalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.countdown.ProgressDialog;
import com.calsalio.sdk.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void loadingDialogUsesThePinnedLayoutAndIsReused() {
        // The layout's full resource name, package included, must match this exact string.
        assertEquals("cn.callerio.news:layout/jiantou_progress_dialog",
                RuntimeEnvironment.getApplication().getResources().getResourceName(R.layout.jiantou_progress_dialog));
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        ProgressDialog dialog = activity.showLoadingDialog("请稍候");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertSame(dialog, shown);
        assertTrue(dialog.isShowing());
        assertEquals("请稍候", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        activity.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
        // Showing again after a dismiss returns the same dialog, and a null message falls back to
        // the default text.
        assertSame(dialog, activity.showLoadingDialog(null));
        assertEquals("正在加载...", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
