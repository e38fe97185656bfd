/*
 * A recycler adapter that fills each news row with its title and its author, followed directly by
 * the release time reformatted to minutes. When the row at position 1 binds, the adapter also
 * builds a guide overlay that highlights that row's content area. It stores the built controller
 * in guideHelper, so that NewsItemClickListener can remove the overlay and open the article when
 * the highlight is tapped.
 */
package app.news;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.highlight.HighLight;
import com.bytedance.sdk.commonsdk.biz.proguard.page.GuidePage;
import com.bytedance.sdk.commonsdk.biz.proguard.highlight.HighlightOptions;
import com.bytedance.sdk.commonsdk.biz.proguard.highlight.HighlightView;
import com.calsalio.sdk.R;
import com.calsalio.sdk.bean.NewsBean;

import adapter.BaseRecyclerAdapter;
import adapter.RecyclerViewHolder;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 资讯适配器类
 */
    public class NewsItemAdapter extends BaseRecyclerAdapter {

        public final Activity activity;
        /**
         * Set only when position 1 binds, and replaced each time that row binds again. It stays
         * null if that row never binds.
         */
        public com.calsalio.sdk.hubert.guide.core.GuideController2 guideHelper;

        public NewsItemAdapter(Activity activity) {
            super(R.layout.jiantou_item_news);
            this.activity = activity;
        }

        @Override
        public void convert(RecyclerViewHolder holder, Object item) {
            // getReleaseTime must be an ISO local date-time with a 'T' separator, or
            // LocalDateTime.parse throws and convert fails for the row. There is no separator
            // between the author and the time.
            NewsBean.ItemsBean bean = (NewsBean.ItemsBean) item;
            ((TextView) holder.getView(R.id.text_title)).setText(bean.getTitle());
            ((TextView) holder.getView(R.id.text_from)).setText(
                    bean.getAuthor() +
                            LocalDateTime.parse(bean.getReleaseTime()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            );

            RelativeLayout contentLayout = (RelativeLayout) holder.getView(R.id.rel_content);
            // A new guide is built on every bind of this position, not just the first one.
            if (holder.getPosition() == 1) {
                HighlightOptions options = new HighlightOptions();
                options.onClickListener = new NewsItemClickListener(this, bean);
                GuidePage page = new GuidePage();
                HighlightView highlight = new HighlightView(contentLayout, HighLight.Shape.RECTANGLE, 0, 0);
                highlight.options = options;
                page.highLights.add(highlight);
                page.layoutResId = R.layout.view_guide_simple1;
                // An empty array, so no view id dismisses the guide by click.
                page.clickToDismissIds = new int[0];
                com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideBuilder builder =
                        new com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideBuilder(activity);
                builder.label = "jiantou_guide1";
                builder.pages.add(page);
                guideHelper = builder.build();
                guideHelper.touchOtherMode = 1;
            }
        }
    }
