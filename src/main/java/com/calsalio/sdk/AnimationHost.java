package com.calsalio.sdk;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.calsalio.sdk.utils.CircleProgressBar;

/**
 * What the reward animation works on: the Home tab's lottie view, progress text and circle, its
 * task count (root), and the read count to show once the animation is over.
 */
public class AnimationHost {

    public final Scope outer;
    public final int currentProgress;

    public AnimationHost(HomeFragment2 fragment, int currentProgress) {
        this.outer = new Scope(new Views(fragment));
        this.currentProgress = currentProgress;
    }

    public static class Scope {
        public final Views root;

        Scope(Views root) {
            this.root = root;
        }
    }

    public static class Views {
        public final LottieAnimationView lottieView;
        public final TextView progressText;
        public final CircleProgressBar progressBar;
        public final int maxCount;

        Views(HomeFragment2 fragment) {
            this.lottieView = fragment.lottieAnimation;
            this.progressText = fragment.progressText;
            this.progressBar = fragment.progressBar;
            this.maxCount = fragment.pageSize;
        }
    }
}
