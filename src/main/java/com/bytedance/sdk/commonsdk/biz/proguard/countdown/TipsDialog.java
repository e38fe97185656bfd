/*
 * Shows a centred dialog, four fifths of the screen wide, with one button and a message. The
 * message says either that the task is complete or how many more items remain before the reward.
 * The button always dismisses the dialog. If a callback has been set, the button first restarts
 * the Lottie animation reached through that callback and attaches a ProgressAnimatorListener to
 * it. The context must be an Activity, because the constructor casts it and uses its window
 * manager to get the width.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.countdown;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calsalio.sdk.RewardTipCallback;
import com.calsalio.sdk.ProgressAnimatorListener;
import com.calsalio.sdk.R;

public class TipsDialog extends Dialog {
    public Activity activity;


    public int currentCount;
    public int totalCount;
    /**
     * Read only when the button is clicked, so it can be assigned after construction.
     */
    public DialogCallback callback;
    public TextView tipText;

    public TipsDialog(Context context, int currentCount, int totalCount, int themeResId) {
        super(context);
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        // A context that is not an Activity throws ClassCastException here.
        this.activity = (Activity) context;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips_jiantou, null);
        setContentView(contentView);
        initViews();
    }

    public final void initViews() {
        Window window = getWindow();
        // 设置窗口背景为透明，取消默认的灰色背景
        window.setBackgroundDrawableResource(R.color.transparent);
        // 设置窗口显示位置为居中
        window.setGravity(Gravity.CENTER);

        // 获取屏幕的宽度
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // 设置窗口宽度为屏幕的4/5
        lp.width = display.getWidth() * 4 / 5;
        this.getWindow().setAttributes(lp);

        // 设置点击外部空白处不会关闭对话框
        setCanceledOnTouchOutside(false);
        tipText = findViewById(R.id.text_tip);
        TextView sure = findViewById(R.id.text_submit);
        // Only exact equality counts as finished; with 3 of 5 done, the text asks for 2 more.
        if (currentCount == totalCount) {
            tipText.setText("恭喜您已完成任务");
            sure.setText("确定");
        } else {
            tipText.setText("再看" + (totalCount - currentCount) + "篇可领取奖励");
            sure.setText("继续观看");
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a callback the button only dismisses; with one, it must be an
                // RewardTipCallback, as the cast requires.
                if (callback != null) {
                    // 重新加载并播放动画
                    RewardTipCallback taskCallback = (RewardTipCallback) callback;
                    taskCallback.outer.root.lottieView.setImageAssetsFolder("images/");
                    taskCallback.outer.root.lottieView.setAnimation("a.json");
                    taskCallback.outer.root.lottieView.playAnimation();
                    // Each press with a callback adds another listener; earlier ones are not
                    // removed here.
                    taskCallback.outer.root.lottieView.addAnimatorListener(new ProgressAnimatorListener(taskCallback));
                }
                // Runs in both branches, so the dialog closes whether or not a callback is set.
                dismiss();
            }
        });
    }

    public interface DialogCallback {
    }
}
