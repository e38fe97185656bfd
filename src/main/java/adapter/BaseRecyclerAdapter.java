/*
 * Drives a RecyclerView from the data list, with one footer row after the last item when paging is
 * set up. Each item is bound through convert. getItemCount adds the footer only while a load-more
 * listener is set, loadMoreEnable is true and the list has items. getItemViewType marks the row at
 * index data.size() as the footer. Binding that footer while nextLoadEnable is true, nothing is
 * loading and the footer is idle switches it to loading and posts the listener call; loadMoreEnd
 * later marks the footer as ended. Item clicks go to itemClickListener with the holder's current
 * adapter position.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsalio.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one item layout and a load-more footer (quick_view_load_more). Binding the
 * footer while load-more is idle asks the listener for the next page.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * View type of the footer row; item rows use type 0, so this value has to differ from 0.
     */
    public static final int LOADING_VIEW = 0x00000222;

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public final int layoutResId;
    public List<T> data = new ArrayList<T>();
    public RequestLoadMoreListener loadMoreListener;
    /**
     * nextLoadEnable gates the page request in onBindViewHolder, while loadMoreEnable decides
     * whether the footer row exists at all.
     */
    public boolean nextLoadEnable;
    public boolean loadMoreEnable;
    /**
     * Set when a request is posted; loadMoreEnd clears it.
     */
    public boolean loading;
    public LoadMoreView loadMoreView = new LoadMoreView();
    public OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public abstract void convert(RecyclerViewHolder holder, T item);

    /** 1 while a listener is set, load-more is enabled and the list has items, else 0. */
    public int getLoadMoreViewCount() {
        if (loadMoreListener == null || !loadMoreEnable || data == null || data.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /**
     * The footer sits right after the last item: with 10 items it is at position 10.
     */
    public int getLoadMoreViewPosition() {
        return data.size();
    }

    /** No more pages: the footer shows the end view and asks for nothing more. */
    public void loadMoreEnd() {
        // With no footer row there is nothing to refresh, so the flags are left as they are.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        nextLoadEnable = false;
        loadMoreView.status = LoadMoreView.STATUS_END;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    @Override
    public int getItemCount() {
        return (data == null ? 0 : data.size()) + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position data.size() can be the footer, and that index exists only while
        // getLoadMoreViewCount returns 1.
        return position == data.size() ? LOADING_VIEW : 0;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW) {
            return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_view_load_more, parent, false));
        }
        final RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, because the holder may have been rebound or moved since it
                // was created; NO_POSITION, seen while a row is being removed, is ignored.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (holder.getItemViewType() != LOADING_VIEW) {
            convert(holder, data.get(position));
            return;
        }
        if (nextLoadEnable && !loading && loadMoreView.status == LoadMoreView.STATUS_DEFAULT) {
            loadMoreView.status = LoadMoreView.STATUS_LOADING;
            loading = true;
            // Posting defers the listener until after this bind, so a listener that updates the
            // list does not do so while RecyclerView is still binding.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
        // Runs on every footer bind, so the footer shows the current status, including one set
        // just above.
        loadMoreView.convert(holder);
    }
}
