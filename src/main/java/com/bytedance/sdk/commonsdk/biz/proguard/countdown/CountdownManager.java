/*
 * Runs one shared countdown that ticks once per second, writes the hours, minutes and seconds left
 * into three TextViews, and posts the string "refresh" on the default EventBus when time runs out.
 * Callers get the lazily created instance from getInstance and then call startCountdown. Each call
 * cancels the Timer in the field and replaces it, so an earlier countdown stops ticking. Every
 * task reads and writes the same remainingSeconds field.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.countdown;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownManager {
   /**
    * Replaced on each start because a cancelled java.util.Timer cannot schedule new tasks.
    */
   public  Timer timer = new Timer();
    /**
     * Whole seconds left, counted down by the Timer thread once per tick.
     */
    public long remainingSeconds = 0;

    public static volatile CountdownManager instance = null;

    // 使用DCL(双重检查锁)优化
    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    public void startCountdown(long millis, final TextView hour, final TextView minute, final TextView second) {
        if (timer != null) {
            timer.cancel();
            timer = new Timer(); // 重新初始化Timer
        }

        // Integer division drops the fraction: 3725000 ms gives 3725 s, shown as 1, 2 and 5.
        // Anything under 1000 ms gives 0, so the first tick ends the countdown at once.
        remainingSeconds = millis / 1000; // 转换为秒
        final Handler main = new Handler(Looper.getMainLooper());
        // This task stops its own Timer, not one a later start has put in the field.
        final Timer current = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first run comes at delay 0, so a 3 s countdown shows 3, 2 and 1, then
                // cancels and posts refresh on the fourth tick.
                if (remainingSeconds > 0) {
                    long hours = remainingSeconds / 3600;
                    long minutes = (remainingSeconds % 3600) / 60;
                    long seconds = remainingSeconds % 60;
                    // The views are written on the main thread, not on the Timer's.
                    main.post(() -> { hour.setText(hours+""); minute.setText(minutes+""); second.setText(seconds+""); });
                    System.out.printf("剩余时间: %02d:%02d:%02d\n", hours, minutes, seconds); // 示例输出格式
                    remainingSeconds--; // 减少剩余时间
                } else {
                    System.out.println("倒计时结束!");
                    current.cancel(); // 取消定时任务
                    EventBus.getDefault().post("refresh");
                }
            }
        };

        timer.scheduleAtFixedRate(timerTask, 0, 1000); // 每秒执行一次run方法
    }
}
