/*
 * A dialog button listener that only dismisses the dialog. The activity argument is accepted but
 * not stored.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.calsalio.sdk.JiantouMyWebViewActivity;

    /**
     * 对话框取消事件监听器
     */
    public class DialogDismissListener implements DialogInterface.OnClickListener {

        public DialogDismissListener(JiantouMyWebViewActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
