package app.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新监听器
 */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        public final com.calsalio.sdk.HomeFragment2 activity;

        public RefreshListener(com.calsalio.sdk.HomeFragment2 activity){
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
                // Reset paging to the first page before reloading, so the list starts over from
                // the top.
                activity.pageIndex = 1;
                activity.loadDayTaskData(0);
                activity.loadNews();
            }
        }
