/*
 * Shows a change in experience points as a two-layer progress bar. bind takes a ProgressChangeVM
 * and turns its min, max, achieved and plus points into bar positions on a 0–1000 scale. It then
 * fills the text views, posts an EvolutionEvent and starts one of two animations. The primary
 * layer marks the points held before the gain, and the secondary layer marks the total after it.
 * The layout's child views must be injected before bind runs, and setFastDuration only affects
 * animations started by a later bind.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.EvolutionEvent;
import com.application.xeropan.models.ProgressChangeVM;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ux_progress_change)
public class UxProgressChangeView extends LinearLayout {
    @ViewById
    TextView xpText;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    TextView plusXpText;

    /**
     * Bar positions on the 0–1000 scale that bind sets, filled in by calculatePercents; each one
     * is a whole percent times ten.
     */
    int beforeProgressPercent;
    int currentProgressPercent;

    /**
     * Starts as NONE; bind may raise it to LEVEL_UP or RANK_UP and publishes whatever value it
     * holds.
     */
    OldLevelUpView.EvolutionType evolutionType = OldLevelUpView.EvolutionType.NONE;

    private ProgressChangeVM progressChangeVM;

    int beforePoints;
    private final int FAST_PROGRESS_DURATION = 300;
    /**
     * animateProgressBar uses this duration unless fastDuration is set, in which case it uses
     * FAST_PROGRESS_DURATION (300 ms); the evaluation animation always uses the fast value.
     */
    private int progressDuration = 1500;
    boolean fastDuration;

    public UxProgressChangeView(Context context) {
        super(context);
    }

    public UxProgressChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UxProgressChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UxProgressChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Shows the total achieved points in the XP label, not the gain.
     */
    private void animateXp() {
        xpText.setVisibility(VISIBLE);
        xpText.setText(getResources().getString(R.string.xp_format, String.valueOf(progressChangeVM.getAchievedPoint())));
    }

    /**
     * Shows the gain alone. The primary layer jumps straight to the old position, and only the
     * secondary layer grows from old to new over 300 ms, for example from 500 to 750.
     */
    @UiThread
    void animateEvaluationProgressBar(final int beforeProgressPercent, final int currentProgressPercent) {

        AnimatorSet progressBarAnimatorSet = new AnimatorSet();

        progressBar.setProgress(beforeProgressPercent);

        progressBarAnimatorSet.playTogether(
                ObjectAnimator.ofInt(progressBar,
                        "secondaryProgress", beforeProgressPercent, currentProgressPercent)
        );

        progressBarAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        progressBarAnimatorSet.setDuration(FAST_PROGRESS_DURATION);
        progressBarAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        progressBarAnimatorSet.start();
    }

    /**
     * Both layers restart from 0 in one AnimatorSet, so they grow in step under the same
     * interpolator and end at their own targets together.
     */
    @UiThread
    void animateProgressBar(final int beforeProgressPercent, final int currentProgressPercent) {

        AnimatorSet progressBarAnimatorSet = new AnimatorSet();

        progressBarAnimatorSet.playTogether(
                ObjectAnimator.ofInt(progressBar, "progress", 0, beforeProgressPercent),
                ObjectAnimator.ofInt(progressBar,
                        "secondaryProgress", 0, currentProgressPercent)
        );

        progressBarAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        progressBarAnimatorSet.setDuration(fastDuration ? FAST_PROGRESS_DURATION : progressDuration);


        progressBarAnimatorSet.start();
    }


    /**
     * Order matters here. The model is stored before calculatePercents reads it, and the bar max
     * is set to 1000 to match the per-mille positions that calculatePercents produces.
     * shouldAnimateEvaluation picks the gain-only animation instead of the replay from zero.
     */
    public void bind(ProgressChangeVM progressChangeVM, boolean shouldAnimateEvaluation) {
        this.progressChangeVM = progressChangeVM;

        progressBar.setMax(1000);
        calculatePercents();

        // The +XP label is shown only for a positive gain; for zero or a negative gain it keeps
        // the visibility the layout gives it.
        if (progressChangeVM.getPlusPoint() > 0) {
            plusXpText.setText(getResources().getString(R.string.ux_profile_result_plus_xp, progressChangeVM.getPlusPoint()));
            plusXpText.setVisibility(VISIBLE);
        }

        //Set Evolution Event
        if (progressChangeVM.getPlusPoint() > 0) {
            // Rank wins over level. The second check runs after the first, so when the level data
            // has both an old level other than 0 and a non-null old rank, the result is RANK_UP.
            if (progressChangeVM.getLevelDTO() != null && progressChangeVM.getLevelDTO().getOldLevel() != 0)
                evolutionType = OldLevelUpView.EvolutionType.LEVEL_UP;
            if (progressChangeVM.getLevelDTO() != null && progressChangeVM.getLevelDTO().getOldRank() != null)
                evolutionType = OldLevelUpView.EvolutionType.RANK_UP;
        }

        // The event is posted on every bind, NONE included, so listeners also learn when there was
        // no evolution.
        ServiceBus.triggerEvent(new EvolutionEvent(evolutionType));

        if (shouldAnimateEvaluation) {
            // Setting the secondary layer to the old position first keeps it from showing a stale
            // value before the queued animation starts.
            progressBar.setSecondaryProgress(beforeProgressPercent);
            animateEvaluationProgressBar(beforeProgressPercent, currentProgressPercent);
        } else {
            // The primary bar grows to the old value and the secondary bar to the new one.
            animateProgressBar(beforeProgressPercent, currentProgressPercent);
        }
        animateXp();
    }

    /**
     * Worked example: min 100, max 300, achieved 250 and plus 50 give before =
     * (250−50−100)·100/200 = 50 → 500, and current = 500 + (50·100/200 = 25)·10 = 750. Each part
     * is truncated to a whole percent before the ×10, so positions move in steps of 10. Math.max
     * clamps the old position to 0 when achieved minus plus falls below min. The gain term is not
     * clamped, and neither value is capped at 1000.
     */
    public void calculatePercents() {
        Log.d("PROGRESS_CALCULATION", progressChangeVM.toString());
        beforeProgressPercent = ((int) Math.max(0f, (progressChangeVM.getAchievedPoint() - progressChangeVM.getPlusPoint() - progressChangeVM.getMinPoint()) * 100f / (progressChangeVM.getMaxPoint() - progressChangeVM.getMinPoint()))) * 10;
        currentProgressPercent = beforeProgressPercent + ((int) (progressChangeVM.getPlusPoint() * 100f / (progressChangeVM.getMaxPoint() - progressChangeVM.getMinPoint()))) * 10;
    }

    public TextView getCurrentXP() {
        return xpText;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setFastDuration(boolean fastDuration) {
        this.fastDuration = fastDuration;
    }
}
