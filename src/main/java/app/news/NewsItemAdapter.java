package app.news;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.OOO.u3007O8;
import com.bytedance.sdk.commonsdk.biz.proguard.page.GuidePage;
import com.bytedance.sdk.commonsdk.biz.proguard.OOO.u3007o0u3007o0;
import com.bytedance.sdk.commonsdk.biz.proguard.OOO.u3007oO;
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
         * Assigned only when the position-1 item is bound, so it is null before that. Each rebind
         * of that row replaces it.
         */
        public com.calsalio.sdk.hubert.guide.core.GuideController2 guideHelper;

        public NewsItemAdapter(Activity activity) {
            super(R.layout.jiantou_item_news);
            this.activity = activity;
        }

        @Override
        public void convert(RecyclerViewHolder holder, Object item) {
            // Items must be NewsBean.ItemsBean. releaseTime must be ISO local date-time text, or
            // parsing throws. It shows to the minute, appended straight after the author.
            NewsBean.ItemsBean bean = (NewsBean.ItemsBean) item;
            ((TextView) holder.getView(R.id.text_title)).setText(bean.getTitle());
            ((TextView) holder.getView(R.id.text_from)).setText(
                    bean.getAuthor() +
                            LocalDateTime.parse(bean.getReleaseTime()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            );

            RelativeLayout layout1 = (RelativeLayout) holder.getView(R.id.rel_content);
            // Only the row at position 1 gets a highlight on its content layout, with a click
            // handler for that item.
            if (holder.getPosition() == 1) {
                u3007o0u3007o0 runnable = new u3007o0u3007o0();
                runnable.O8〇oO8〇88 = new NewsItemClickListener(this, bean);
                GuidePage config = new GuidePage();
                u3007oO highlight = new u3007oO(layout1, u3007O8.O8u3007oO8u300788.RECTANGLE, 0, 0);
                highlight.〇oO = runnable;
                config.highLights.add(highlight);
                config.layoutResId = R.layout.view_guide_simple1;
                config.clickToDismissIds = new int[0];
                com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideBuilder builder =
                        new com.bytedance.sdk.commonsdk.biz.proguard.guide.GuideBuilder(activity);
                builder.label = "jiantou_guide1";
                builder.pages.add(config);
                guideHelper = builder.build();
                guideHelper.touchOtherMode = 1;
            }
        }
    }
