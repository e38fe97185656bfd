/*
 * Swipe-to-refresh listener that resets the home fragment to its first page and reloads both the
 * day task data and the news list.
 */
package app.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新监听器
 */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        public final com.calsalio.sdk.HomeFragment2 fragment;

        public RefreshListener(com.calsalio.sdk.HomeFragment2 fragment){
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
                // The page index is reset before loadNews so the reload starts from page 1 rather
                // than continuing from the last page loaded.
                fragment.pageIndex = 1;
                fragment.loadDayTaskData(0);
                fragment.loadNews();
            }
        }
