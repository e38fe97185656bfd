// Stand-in for the content (DP) SDK entry: the real SDK and its video feed can't be had here. The
// host starts it with a context; its draw feed shows the quiz videos given through setQuizVideos
// (by a test or a start command), each with its id, options and the index of the right option.
package com.bytedance.sdk.dp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DPSdk {
    private static Context context;
    private static final List<QuizVideo> quizVideos = new ArrayList<>();

    private DPSdk() {
    }

    public static void start(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean isStartSuccess() {
        return context != null;
    }

    /** The videos the next draw feeds show, in order. */
    public static synchronized void setQuizVideos(List<QuizVideo> videos) {
        quizVideos.clear();
        quizVideos.addAll(videos);
    }

    public static IDPWidgetFactory factory() {
        return params -> {
            if (!isStartSuccess()) return null;
            DPDrawFragment fragment = new DPDrawFragment();
            synchronized (DPSdk.class) {
                fragment.init(params, new ArrayList<>(quizVideos));
            }
            return fragment;
        };
    }

    public static class QuizVideo {
        public final long groupId;
        public final String title;
        public final List<String> options;
        public final int answer;

        public QuizVideo(long groupId, String title, int answer, String... options) {
            this.groupId = groupId;
            this.title = title;
            this.answer = answer;
            this.options = Arrays.asList(options);
        }
    }
}
