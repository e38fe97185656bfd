/*
 * Click handler for the guide's highlighted news row. It removes the guide layer through the
 * adapter, then opens JiantouMyWebViewActivity with the item's id, and with its cate name under
 * the "url" extra.
 */
package app.news;

import android.content.Intent;
import android.view.View;

import com.calsalio.sdk.JiantouMyWebViewActivity;
import com.calsalio.sdk.bean.NewsBean;

    public class NewsItemClickListener implements View.OnClickListener {

        public final NewsBean.ItemsBean bean;
        public final NewsItemAdapter adapter;

        public NewsItemClickListener(NewsItemAdapter adapter, NewsBean.ItemsBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        public void onClick(View view) {
            // guideHelper is set in the same convert block that attaches this listener, so it
            // exists when the highlight is clicked.
            adapter.guideHelper.removeGuideLayout();
            adapter.activity.startActivity(
                    new Intent(adapter.activity, JiantouMyWebViewActivity.class)
                            .putExtra("id", bean.getId())
                            .putExtra("url", bean.getCateName())
            );
        }
    }
