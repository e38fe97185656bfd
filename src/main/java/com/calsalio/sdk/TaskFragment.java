/*
 * Shows three reading rounds, each with a title, progress bar, read count, total and go button,
 * plus countdown rows for rounds two and three. All of it is filled from one POST to the day-task
 * endpoint. onCreateView binds the views, routes the three buttons to this fragment's onClick,
 * loads once and registers for sticky String events; a "refresh" event or becoming visible loads
 * again. Hiding and destroying the fragment both cancel the timer of the shared CountdownManager,
 * which loadDayTaskData starts for a round that is still waiting. A pressed go button switches the
 * host activity to tab 0.
 */
package com.calsalio.sdk;

import app.fragment.BaseRxFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback;
import com.google.gson.Gson;
import com.calsalio.sdk.base.BaseActivity;
import com.calsalio.sdk.bean.DayCompleteTaskBean;

import java.util.HashMap;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends BaseRxFragment implements View.OnClickListener {
    public static final int ZERO_FLAG = 0;

    public View rootView;
    public TextView firstTitle;

    public TextView secondTitle;

    public TextView thirdTitle;

    public ProgressBar firstProgress;

    public ProgressBar secondProgress;

    public ProgressBar thirdProgress;

    public TextView firstTaskCount;

    public TextView secondTaskCount;

    public TextView thirdTaskCount;

    public TextView firstTaskTotal;

    public TextView secondTotal;

    public TextView thirdTotal;

    public TextView firstGoButton;

    public TextView secondGoButton;

    public TextView thirdGoButton;

    /**
     * Countdown rows for rounds two and three. Each row replaces its round's go button while that
     * round's time interval is positive.
     */
    public LinearLayout secondTimeInterval;
    public LinearLayout thirdTimeInterval;

    /**
     * Hour, minute and second views handed to CountdownManager.startCountdown for round two; the
     * set below serves round three.
     */
    public TextView secondHours;
    public TextView secondMinutes;
    public TextView secondSeconds;

    public TextView thirdHours;
    public TextView thirdMinutes;
    public TextView thirdSeconds;

    public final void loadDayTaskData() {
        ((BaseActivity) getActivity()).showLoadingDialog(null);
        HashMap<String, String> hashMap = new HashMap<>();
        // The request sends no parameters. The response must contain all three round objects,
        // because their getters are called without a null check.
        request("api/web/third-app/third-app-day-task-data", "post", hashMap, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                DayCompleteTaskBean dayCompleteTaskBean = new Gson().fromJson(response, DayCompleteTaskBean.class);
                DayCompleteTaskBean.FirstRoundBean firstRound = dayCompleteTaskBean.getFirstRound();
                DayCompleteTaskBean.SecondRoundBean secondRound = dayCompleteTaskBean.getSecondRound();
                DayCompleteTaskBean.ThirdRoundBean thirdRound = dayCompleteTaskBean.getThirdRound();

                // One per-round target serves all three rounds and forms their titles, progress
                // maxima and totals. With a target of 5 and 3 read in round one, the bar shows 3
                // of 5 and the texts read "3" and "/5".
                int roundCanReadNumber = dayCompleteTaskBean.getRoundCanReadNumber();

                firstTitle.setText("任务1：阅读" + roundCanReadNumber + "篇");
                secondTitle.setText("任务2：阅读" + roundCanReadNumber + "篇");
                thirdTitle.setText("任务3：阅读" + roundCanReadNumber + "篇");

                // The maximum is set before the progress because ProgressBar clamps progress to
                // the current maximum.
                firstProgress.setMax(roundCanReadNumber);
                firstProgress.setProgress(firstRound.getTaskCount());

                secondProgress.setMax(roundCanReadNumber);
                secondProgress.setProgress(secondRound.getTaskCount());

                thirdProgress.setMax(roundCanReadNumber);
                thirdProgress.setProgress(thirdRound.getTaskCount());

                // Appending an empty string turns the int into text. Passing the int itself to
                // setText would be read as a string resource id.
                firstTaskCount.setText(firstRound.getTaskCount() + "");
                firstTaskTotal.setText("/" + roundCanReadNumber);

                secondTaskCount.setText(secondRound.getTaskCount() + "");
                secondTotal.setText("/" + roundCanReadNumber);

                thirdTaskCount.setText(thirdRound.getTaskCount() + "");
                thirdTotal.setText("/" + roundCanReadNumber);

                boolean firstCanRead = firstRound.isCanRead();
                boolean secondCanRead = secondRound.isCanRead();
                boolean thirdCanRead = thirdRound.isCanRead();

                // The canRead flag sets both clickability and styling. setOnClickListener in
                // onCreateView made the buttons clickable, so setClickable(false) is what keeps a
                // locked round's button from reaching onClick; the colors only signal the state.
                if (firstCanRead) {
                    firstGoButton.setClickable(true);
                    firstGoButton.setBackground(TaskFragment.this.getResources().getDrawable(R.drawable.shape_kuang11_red));
                    firstGoButton.setTextColor(Color.parseColor("#f73d41"));
                } else {
                    firstGoButton.setClickable(false);
                    firstGoButton.setBackground(TaskFragment.this.getResources().getDrawable(R.drawable.shape_jb_gry));
                    firstGoButton.setTextColor(Color.parseColor("#ffffff"));
                }
                if (secondCanRead) {
                    secondGoButton.setClickable(true);
                    secondGoButton.setBackground(TaskFragment.this.getResources().getDrawable(R.drawable.shape_kuang11_red));
                    secondGoButton.setTextColor(Color.parseColor("#f73d41"));
                } else {
                    secondGoButton.setClickable(false);
                    secondGoButton.setBackground(TaskFragment.this.getResources().getDrawable(R.drawable.shape_jb_gry));
                    secondGoButton.setTextColor(Color.parseColor("#ffffff"));
                }
                if (thirdCanRead) {
                    thirdGoButton.setClickable(true);
                    thirdGoButton.setBackground(TaskFragment.this.getResources().getDrawable(R.drawable.shape_kuang11_red));
                    thirdGoButton.setTextColor(Color.parseColor("#f73d41"));
                } else {
                    thirdGoButton.setClickable(false);
                    thirdGoButton.setBackground(TaskFragment.this.getResources().getDrawable(R.drawable.shape_jb_gry));
                    thirdGoButton.setTextColor(Color.parseColor("#ffffff"));
                }

                //第二轮倒计时
                int secondTimeInterval = secondRound.getTimeInterval();
                // A positive interval hides the go button, shows the countdown row and starts the
                // countdown. Zero or less shows the button and hides the row.
                if (secondTimeInterval > 0) {
                    TaskFragment.this.secondTimeInterval.setVisibility(View.VISIBLE);
                    secondGoButton.setVisibility(View.GONE);
                    // Rounds two and three both start countdowns on the same CountdownManager
                    // singleton, each with its own digit views.
                    com.bytedance.sdk.commonsdk.biz.proguard.countdown.CountdownManager.getInstance().startCountdown(secondTimeInterval,
                            secondHours, secondMinutes, secondSeconds);
                } else {
                    TaskFragment.this.secondTimeInterval.setVisibility(View.GONE);
                    secondGoButton.setVisibility(View.VISIBLE);
                }

                //第三轮倒计时
                int thirdTimeInterval = thirdRound.getTimeInterval();
                // The same rule as round two, applied to round three's button, row and digits.
                if (thirdTimeInterval > 0) {
                    TaskFragment.this.thirdTimeInterval.setVisibility(View.VISIBLE);
                    thirdGoButton.setVisibility(View.GONE);
                    com.bytedance.sdk.commonsdk.biz.proguard.countdown.CountdownManager.getInstance().startCountdown(thirdTimeInterval,
                            thirdHours, thirdMinutes, thirdSeconds);
                } else {
                    TaskFragment.this.thirdTimeInterval.setVisibility(View.GONE);
                    thirdGoButton.setVisibility(View.VISIBLE);
                }
            }

            // On failure only the dialog is dismissed, and the views keep the values from the last
            // successful load.
            @Override
            public void onError(Throwable e) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jiantou_task, null);
        firstTitle = rootView.findViewById(R.id.text_title_first);
        secondTitle = rootView.findViewById(R.id.text_title_second);
        thirdTitle = rootView.findViewById(R.id.text_title_third);

        firstProgress = rootView.findViewById(R.id.progress_first);
        secondProgress = rootView.findViewById(R.id.progress_second);
        thirdProgress = rootView.findViewById(R.id.progress_third);

        firstTaskCount = rootView.findViewById(R.id.text_taskCount_first);
        secondTaskCount = rootView.findViewById(R.id.text_taskCount_second);
        thirdTaskCount = rootView.findViewById(R.id.text_taskCount_third);

        firstTaskTotal = rootView.findViewById(R.id.text_count_first);
        secondTotal = rootView.findViewById(R.id.text_count_second);
        thirdTotal = rootView.findViewById(R.id.text_count_third);

        firstGoButton = rootView.findViewById(R.id.text_go_first);
        secondGoButton = rootView.findViewById(R.id.text_go_second);
        thirdGoButton = rootView.findViewById(R.id.text_go_third);

        // One listener serves all three buttons, and onClick tells them apart by view id.
        firstGoButton.setOnClickListener(this);
        secondGoButton.setOnClickListener(this);
        thirdGoButton.setOnClickListener(this);

        secondTimeInterval = rootView.findViewById(R.id.ll_timeInterval_second);
        thirdTimeInterval = rootView.findViewById(R.id.ll_timeInterval_third);

        secondHours = rootView.findViewById(R.id.text_hours_secound);
        secondMinutes = rootView.findViewById(R.id.text_minutes_secound);
        secondSeconds = rootView.findViewById(R.id.text_seconds_secound);

        thirdHours = rootView.findViewById(R.id.text_hours_third);
        thirdMinutes = rootView.findViewById(R.id.text_minutes_third);
        thirdSeconds = rootView.findViewById(R.id.text_seconds_third);
        loadDayTaskData();
        // Registration comes after the views and the first load, because a sticky "refresh" is
        // delivered at once and loads again. A recreated view finds this instance still
        // registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    // Reload when shown again, stop the countdown while hidden
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloading when shown also restarts a countdown cancelled while hidden, because
            // loadDayTaskData starts it again for any positive interval.
            loadDayTaskData();
        } else {
            // This is the same shared timer that HomeFragment2 cancels when it is hidden.
            Timer timer = com.bytedance.sdk.commonsdk.biz.proguard.countdown.CountdownManager.getInstance().timer;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // All three buttons switch to tab 0. The cast requires the host activity to be
        // CalsaLioMainActivity, or a ClassCastException is thrown.
        if (view.getId() == R.id.text_go_first || view.getId() == R.id.text_go_second
                || view.getId() == R.id.text_go_third) {
            CalsaLioMainActivity activity = (CalsaLioMainActivity) getActivity();
            activity.switchTab(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView. Without it, EventBus would keep this instance
        // as a subscriber after destruction.
        EventBus.getDefault().unregister(this);
        // The shared countdown would otherwise go on writing to this screen's views.
        com.bytedance.sdk.commonsdk.biz.proguard.countdown.CountdownManager.getInstance().timer.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(String event) {
        // Only "refresh" is handled here. Any other String, including the "read_success" that
        // HomeFragment2 acts on, is ignored.
        if (event.equals("refresh")) {
            loadDayTaskData();
        }
    }
}
