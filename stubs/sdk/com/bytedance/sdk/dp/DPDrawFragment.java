// Stand-in for the content (DP) SDK's draw (full-screen video) feed: one page per quiz video. A shown
// page gets its quiz view from the listener (once), is bound with the options, the answer, the
// option reported earlier and a quiz handler, and then reported as the current page.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DPDrawFragment extends Fragment implements IDPWidget {
    private DPWidgetDrawParams params = new DPWidgetDrawParams();
    private List<DPSdk.QuizVideo> videos = new ArrayList<>();
    private int[] lastAnswers = new int[0];
    private View[] quizViews = new View[0];
    private FrameLayout root;
    private int current = -1;

    void init(DPWidgetDrawParams params, List<DPSdk.QuizVideo> videos) {
        this.params = params;
        this.videos = videos;
        lastAnswers = new int[videos.size()];
        Arrays.fill(lastAnswers, -1);
        quizViews = new View[videos.size()];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        // the feed arrives after the view is up (as from the network)
        new Handler(Looper.getMainLooper()).post(this::load);
        return root;
    }

    private void load() {
        IDPDrawListener listener = params.listener;
        if (root == null) return;
        if (listener != null) {
            listener.onDPRequestStart(null);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) list.add(feedParams(i));
            if (list.isEmpty()) listener.onDPRequestFail(-3, "no content", null);
            else listener.onDPRequestSuccess(list);
            listener.onDPRefreshFinish();
        }
        current = -1;
        setCurrentPage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /** Shows the page; past the last video nothing changes. */
    @Override
    public void setCurrentPage(int position) {
        if (root == null || position < 0 || position >= videos.size()) return;
        DPSdk.QuizVideo video = videos.get(position);
        IDPDrawListener listener = params.listener;
        LinearLayout page = new LinearLayout(root.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.BOTTOM);
        TextView title = new TextView(root.getContext());
        title.setText(video.title);
        page.addView(title);
        if (!params.hideClose) {
            TextView close = new TextView(root.getContext());
            close.setText("关闭");
            close.setOnClickListener(v -> {
                if (params.closeListener != null) params.closeListener.onClick(v);
                if (listener != null) listener.onDPClose();
            });
            page.addView(close, 0);
        }
        View quiz = null;
        if (params.quizMode == 1 && listener != null) {
            if (quizViews[position] == null) quizViews[position] = listener.onCreateQuizView(page);
            quiz = quizViews[position];
            if (quiz != null) {
                if (quiz.getParent() != null) ((ViewGroup) quiz.getParent()).removeView(quiz);
                page.addView(quiz);
            }
        }
        root.removeAllViews();
        root.addView(page);
        boolean changed = current != position;
        current = position;
        if (listener == null) return;
        Map<String, Object> map = feedParams(position);
        if (quiz != null) {
            listener.onQuizBindData(quiz, video.options, video.answer, lastAnswers[position],
                    index -> lastAnswers[position] = index, map);
        }
        if (changed) {
            listener.onDPPageChange(position);
            listener.onDPPageChange(position, map);
            listener.onDPVideoPlay(map);
        }
    }

    /** The option reported for the video at the position, -1 when none was. */
    public int reportedResult(int position) {
        return lastAnswers[position];
    }

    public int getCurrentPage() {
        return current;
    }

    private Map<String, Object> feedParams(int position) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("group_id", videos.get(position).groupId);
        map.put("title", videos.get(position).title);
        return map;
    }
}
