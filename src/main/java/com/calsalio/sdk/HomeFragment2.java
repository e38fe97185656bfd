/*
 * Shows a daily reading-progress ring above a paged news list, both filled by POST requests
 * through the inherited request helper. onCreateView binds the views, copies the daily target from
 * TaskSettings.taskNeedCount into pageSize, primes the adapter's load-more flags, starts both
 * loads and then registers for sticky String events. loadDayTaskData either updates the ring or,
 * in mode 1, opens a tips dialog. loadNews uses pageIndex to choose between replacing and
 * appending adapter data, and decides whether the load-more footer stays open. The events
 * "read_success" and "refresh" reset pageIndex to 1 and reload both parts.
 */
package com.calsalio.sdk;

import adapter.LoadMoreView;
import app.fragment.BaseRxFragment;
import app.news.NewsItemAdapter;
import app.ui.listener.HomeItemClickListener;
import listener.NewsLoadMoreListener;
import app.ui.listener.RefreshListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.commonsdk.biz.proguard.countdown.TipsDialog;
import com.bytedance.sdk.commonsdk.biz.proguard.http.RequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.http.TaskSettings;
import com.google.gson.Gson;
import com.calsalio.sdk.base.BaseActivity;
import com.calsalio.sdk.bean.DayCompleteTaskNewBean;
import com.calsalio.sdk.bean.NewsBean;
import com.calsalio.sdk.utils.CircleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment2 extends BaseRxFragment {
    public static final int ZERO_FLAG = 0;

    public View rootView;

    public NewsItemAdapter newsAdapter;

    public CircleProgressBar progressBar;

    /**
     * A 1-based page number that loadNews requests. Page 1 replaces the adapter data and any
     * higher page appends to it, so full reloads set this back to 1 before calling loadNews.
     */
    public int pageIndex = 1;
    /**
     * Holds the daily read target rather than the news page size. onCreateView overwrites the 15
     * with TaskSettings.taskNeedCount, and the value only feeds the progress text, the ring and
     * the tips dialog; loadNews always asks for 10 items.
     */
    public int pageSize = 15;

    public RecyclerView newsList;

    public TextView progressText;

    public LottieAnimationView lottieAnimation;
    public LottieAnimationView secondLottieAnimation;

    public SwipeRefreshLayout refreshLayout;

    public LinearLayout timeIntervalLayout;

    // mode 1 shows the read-count dialog instead of updating the progress views
    public final void loadDayTaskData(final int mode) {
        ((BaseActivity) getActivity()).showLoadingDialog(null);
        HashMap<String, String> hashMap = new HashMap<>();
        request("api/web/third-app/third-app-day-task-data", "post", hashMap, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                DayCompleteTaskNewBean userTaskBean = new Gson().fromJson(response, DayCompleteTaskNewBean.class);
                int readCount = userTaskBean.getReadCount();
                if (mode != 1) {
                    progressText.setText(readCount + "/" + pageSize);
                    // Float division keeps the fraction: 6 read against a target of 15 gives 6f /
                    // 15f = 0.4, so the ring shows 40, where integer division would give 0. A
                    // target of 0 gives Infinity or NaN.
                    progressBar.setProgress((Float.valueOf(readCount) / Float.valueOf(pageSize)) * 100);
                }
                // Runs in both modes, so mode 1 also hides the countdown row and shows the text,
                // without updating that text.
                timeIntervalLayout.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);

                if (mode == 1) {
                    TipsDialog tipsDialog = new TipsDialog(getActivity(), readCount, pageSize, 1);
                    tipsDialog.callback = new RewardTipCallback(HomeFragment2.this, readCount);
                    tipsDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jiantou_home, null);
        // Must be set before loadDayTaskData(0) further down, because its progress calculation
        // divides by this value.
        pageSize = TaskSettings.taskNeedCount;
        progressText = rootView.findViewById(R.id.text_progress);
        timeIntervalLayout = rootView.findViewById(R.id.ll_timeInterval_second);
        TextView textHours = rootView.findViewById(R.id.text_hours_secound);
        TextView textMinutes = rootView.findViewById(R.id.text_minutes_secound);
        TextView textSeconds = rootView.findViewById(R.id.text_seconds_secound);
        lottieAnimation = rootView.findViewById(R.id.lottie_animation);
        secondLottieAnimation = rootView.findViewById(R.id.lottie_animation2);

        progressBar = rootView.findViewById(R.id.circularProgressBar);

        newsList = rootView.findViewById(R.id.recyclerview);

        newsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        newsAdapter = new NewsItemAdapter(getActivity());

        newsList.setAdapter(newsAdapter);

        refreshLayout = rootView.findViewById(R.id.load_listlayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_generator),
                ContextCompat.getColor(getActivity(), R.color.color_generator),
                ContextCompat.getColor(getActivity(), R.color.color_generator));

        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // The listener and the three flags are set before the first loadNews. On page 1, loadNews
        // resets the flags only when this listener is present.
        newsAdapter.loadMoreListener = new NewsLoadMoreListener(this);

        newsAdapter.nextLoadEnable = true;

        newsAdapter.loadMoreEnable = true;

        newsAdapter.loading = false;

        newsAdapter.itemClickListener = new HomeItemClickListener(this);

        loadDayTaskData(0);

        loadNews();

        // The subscriber is sticky, so registering delivers the last posted String at once and may
        // reload; the views must already exist. A recreated view finds this instance still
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
            loadDayTaskData(0);
        } else {
            // The timer belongs to the CountdownManager singleton, so this cancels whatever
            // countdown it is running, including one that TaskFragment started.
            Timer timer = com.bytedance.sdk.commonsdk.biz.proguard.countdown.CountdownManager.getInstance().timer;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public final void loadNews() {
        ((BaseActivity) getActivity()).showLoadingDialog(null);
        HashMap<String, String> hashMap = new HashMap<>();
        // The page size sent is fixed at 10, and the full-page check in onSuccess compares against
        // 10, so the two must change together.
        hashMap.put("pageIndex", "" + pageIndex);
        hashMap.put("pageSize", "10");
        request("api/web/third-app/third-app-get-news", "post", hashMap, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
                NewsBean newsBean = new Gson().fromJson(response, NewsBean.class);
                List<NewsBean.ItemsBean> list = newsBean.getItems();
                // A missing item list is treated as an empty page
                if (list == null) {
                    list = new ArrayList<NewsBean.ItemsBean>();
                }
                // Page 1 swaps in the new list as the adapter data and redraws everything. It also
                // reopens load-more for a fresh run of pages.
                if (pageIndex == 1) {
                    newsAdapter.data = list;
                    if (newsAdapter.loadMoreListener != null) {
                        newsAdapter.nextLoadEnable = true;
                        newsAdapter.loadMoreEnable = true;
                        newsAdapter.loading = false;
                        newsAdapter.loadMoreView.status = LoadMoreView.STATUS_DEFAULT;
                    }
                    newsAdapter.notifyDataSetChanged();
                } else {
                    newsAdapter.data.addAll(list);
                    // Only the appended range is reported. With 10 items held and 10 received, the
                    // list grows to 20 and positions 10 to 19 are reported as inserted.
                    newsAdapter.notifyItemRangeInserted(newsAdapter.data.size() - list.size(), list.size());
                    int size = list.size();
                    List<NewsBean.ItemsBean> data = newsAdapter.data;
                    // When the adapter held nothing before this append, its size now equals the
                    // received count, and a full redraw follows the range insert.
                    if ((data == null ? 0 : data.size()) == size) {
                        newsAdapter.notifyDataSetChanged();
                    }
                }
                // A full page of 10 that has not yet reached totalCount keeps load-more open, and
                // anything else ends it. With totalCount 25, pages of 10 and 10 stay open and the
                // short third page calls loadMoreEnd. With totalCount 20, the second full page
                // ends it because the size then equals the total.
                if (list.size() == 10) {
                    int totalCount = newsBean.getTotalCount();
                    if (newsAdapter.data.size() != totalCount) {
                        // Without a load-more footer there is nothing to reset, so the method
                        // returns without calling loadMoreEnd.
                        if (newsAdapter.getLoadMoreViewCount() == 0) {
                            return;
                        }
                        newsAdapter.loading = false;
                        newsAdapter.nextLoadEnable = true;
                        newsAdapter.loadMoreView.status = LoadMoreView.STATUS_DEFAULT;
                        newsAdapter.notifyItemChanged(newsAdapter.getLoadMoreViewPosition());
                        return;
                    }
                }
                newsAdapter.loadMoreEnd();
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus matches by type, so any posted String arrives here and only the two values below
     * act on it. The handler runs on the main thread, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(String event) {
        if (event.equals("read_success")) {
            loadDayTaskData(1);
            // pageIndex is reset before loadNews so that the list is replaced rather than appended
            // to.
            pageIndex = 1;
            loadNews();
        }
        if (event.equals("refresh")) {
            loadDayTaskData(0);
            pageIndex = 1;
            loadNews();
        }
    }
}
