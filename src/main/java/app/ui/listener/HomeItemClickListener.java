/*
 * Handles taps on home list rows by opening the tapped news item in JiantouMyWebViewActivity,
 * using the same extras as NewsItemClickListener but without touching any guide layer.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import adapter.BaseRecyclerAdapter;

import com.calsalio.sdk.JiantouMyWebViewActivity;
import com.calsalio.sdk.bean.NewsBean;

    public class HomeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

        public final com.calsalio.sdk.HomeFragment2 fragment;

        public HomeItemClickListener(com.calsalio.sdk.HomeFragment2 fragment){
            this.fragment = fragment;
        }

        /**
         * Opens the tapped news item in the article page, like the guide highlight does.
         */
        @Override
        public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
            // position indexes adapter.data directly, and the cast assumes every entry is a
            // NewsBean.ItemsBean. getActivity returns null if the fragment has been detached.
            NewsBean.ItemsBean bean = (NewsBean.ItemsBean) adapter.data.get(position);
            fragment.startActivity(new Intent(fragment.getActivity(), JiantouMyWebViewActivity.class)
                    .putExtra("id", bean.getId())
                    .putExtra("url", bean.getCateName()));
        }
    }
