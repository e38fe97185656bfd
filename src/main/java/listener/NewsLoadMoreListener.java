package listener;

import adapter.BaseRecyclerAdapter;

/**
 * 加载更多: asks the Home tab for the next page of news.
 */
public class NewsLoadMoreListener implements BaseRecyclerAdapter.RequestLoadMoreListener {

    public final com.calsalio.sdk.HomeFragment2 fragment;

    public NewsLoadMoreListener(com.calsalio.sdk.HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.pageIndex++;
        fragment.loadNews();
    }
}
