/*
 * Holds the footer's status, and convert shows the one child view that matches it: loading, failed
 * or ended. The idle status shows none of the three.
 */
package adapter;

import android.view.View;

import com.calsalio.sdk.R;

/**
 * State of the load-more footer: 1 idle, 2 loading, 3 failed, 4 no more pages.
 */
public class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * Starts idle, which is the only status in which the adapter asks for a new page.
     */
    public int status = STATUS_DEFAULT;

    public void convert(RecyclerViewHolder holder) {
        holder.getView(R.id.load_more_loading_view).setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.GONE);
        holder.getView(R.id.load_more_load_fail_view).setVisibility(status == STATUS_FAIL ? View.VISIBLE : View.GONE);
        holder.getView(R.id.load_more_load_end_view).setVisibility(status == STATUS_END ? View.VISIBLE : View.GONE);
    }
}
