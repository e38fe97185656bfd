/*
 * Chains two animations on the holder's animation view and then updates the progress display. When
 * the first animation ends, this listener removes itself, loads "c.json" and plays it. A fresh
 * listener added for that second run writes currentProgress/maxCount as text and as a percentage
 * on the bar once it ends.
 */
package com.calsalio.sdk;

import android.animation.Animator;

public class ProgressAnimatorListener implements Animator.AnimatorListener {

    public final AnimationHost holder;

    public ProgressAnimatorListener(AnimationHost holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Removed first, so the end of "c.json" does not start it again.
        holder.outer.root.lottieView.removeAnimatorListener(this);
        holder.outer.root.lottieView.setAnimation("c.json");
        holder.outer.root.lottieView.playAnimation();
        holder.outer.root.lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
               holder.outer.root.progressText.setText(holder.currentProgress + "/" + holder.outer.root.maxCount);
               // Float division keeps the fraction: currentProgress 3 and maxCount 10 give text
               // "3/10" and a bar value of 30.0, where integer division would give 0.
               holder.outer.root.progressBar.setProgress(((Float.valueOf(holder.currentProgress) / Float.valueOf(holder.outer.root.maxCount)) * 100));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
