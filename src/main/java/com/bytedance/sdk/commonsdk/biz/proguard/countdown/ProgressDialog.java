/*
 * Builds a dialog from a themed custom layout that shows the given message. Touching outside the
 * dialog does not close it, and its window parameters are set to centre it with no dim.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.countdown;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.calsalio.sdk.R;

public class ProgressDialog extends Dialog {


    public ProgressDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        // 设置点击外部空白处不会关闭对话框
        setCanceledOnTouchOutside(false);
        // 设置对话框内容为自定义布局
        setContentView(R.layout.jiantou_progress_dialog);
        // 获取布局中的消息文本视图，并设置消息内容
        TextView tv_message = findViewById(R.id.tv_message);
        // The layout must contain tv_message; otherwise findViewById returns null and this call
        // throws.
        tv_message.setText(message);
        // 获取对话框窗口的布局参数
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置对话框显示位置为屏幕中央
        lp.gravity = Gravity.CENTER;
        // 设置背景遮罩的透明度为0，即完全透明
        lp.dimAmount = 0.0f;
    }

    /**
     * Adds nothing to the base dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
