/*
 * Shows a horizontal lesson progress bar that moves forward one animated step per call. The bar's
 * scale is the step count times maxMultiplier, so each step covers 100 units and the animators can
 * pass through the values in between. refresh creates the ProgressBar inside root, and init runs
 * it once the layout's views are bound. setMax, next, max and toCompleted all use the bar that
 * refresh assigns, so they need it to have run first.
 */
package com.application.xeropan.views.ProgressBar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_current_progress)
public class CurrentProgressView extends LinearLayout {
    @ViewById
    LinearLayout root;
    /**
     * Not bound from the layout; refresh creates this bar and replaces it on every call.
     */
    ProgressBar progress;

    /**
     * Units per step, so a bar with max steps has max * 100 units.
     */
    private int maxMultiplier = 100;
    private int max = 0;
    /**
     * Count of steps taken; next moves it up from 0 and clamps it back to max on the last step.
     */
    private int percent = 0;

    public CurrentProgressView(Context context) {
        super(context);
    }

    public CurrentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPercent() {
        return percent;
    }

    @AfterViews
    public void init() {
        refresh();
    }

    /**
     * Fills both primary and secondary progress to the end at once, without animation, and leaves
     * percent unchanged.
     */
    public void max() {
        progress.setProgress(max * maxMultiplier);
        progress.setSecondaryProgress(max * maxMultiplier);
    }

    /**
     * Moves forward one step and returns true once the step reaches max. With max 5, the first
     * four calls animate the primary progress 0→100 up to 300→400. The fifth call animates the
     * secondary progress 400→500, fills the primary progress when that ends, and returns true.
     */
    public boolean next() {

        boolean isSeb = false;

        // Pre-increment: percent is already the new step number in both branches, so (percent - 1)
        // is the previous step.
        if ((++percent < max)) {
            isSeb = false;
            ObjectAnimator animation = ObjectAnimator.ofInt(progress, "progress", (percent - 1) * maxMultiplier, percent * maxMultiplier);
            animation.setDuration(1000); // in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();

        } else {
            isSeb = true;

            ObjectAnimator animation = ObjectAnimator.ofInt(progress, "secondaryProgress", (percent - 1) * maxMultiplier, max * maxMultiplier);
            animation.setDuration(1000); // in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());

            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The primary progress is filled only after the secondary animation ends or is
                    // cancelled, so the final step first shows as secondary fill.
                    progress.setProgress(max * maxMultiplier);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    progress.setProgress(max * maxMultiplier);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animation.start();
            // Clamps percent back to max, so later calls keep landing in this branch and keep
            // returning true.
            percent = max;
        }

        return isSeb;
    }

    /**
     * Removes whatever root holds and adds a new bar whose progress starts at zero; percent is
     * left unchanged.
     */
    public void refresh() {
        this.root.removeAllViews();

        ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        progress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_lesson));
        this.progress = progress;
        this.progress.setMax(max * maxMultiplier);

        this.root.addView(progress);
    }

    /**
     * Stores the step count and rescales the current bar; a later refresh applies it again to the
     * new bar.
     */
    public void setMax(int max) {
        this.max = max;
        this.progress.setMax(max * maxMultiplier);
    }

    /**
     * Sets the primary progress straight to the given step, with no animation and no change to
     * percent.
     */
    public void toCompleted(int position) {
        progress.setProgress(position * maxMultiplier);
    }
}
