/*
 * Shows a skill's point progress as a two-layer progress bar with point counters and level labels,
 * and animates the move from the points held before a gain to the points held after it. bind is
 * the entry point: it stores the ProgressChangeVM that every later method reads, fills the
 * counters, turns points into bar positions through calculatePercents, and then animates or sets
 * the bar. customizeProgress should run before bind, since it sets the colours and the animation
 * length used later. showTitle, showXp and showLevelUpLabel need the model that bind stores.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.models.ProgressChangeVM;
import com.application.xeropan.utils.CounterAnimationHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_new_progress_change)
public class NewProgressChangeView extends LinearLayout {

    @ViewById
    TextView levelPoints, levelUpText;

    @ViewById
    TextView levelMaxPoints;

    @ViewById
    TextView plusPoint;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    LinearLayout pointContainer;

    @ViewById
    RelativeLayout levelContainer;

    @ViewById
    AppCompatTextView level;

    @ViewById
    AppCompatTextView skillPoints;

    /**
     * Bar positions on the 0–1000 scale set in bind, before and after the gain, plus the point
     * count before the gain that the counter animation starts from.
     */
    int beforeProgressPercent;
    int currentProgressPercent;
    int beforePoints;

    private ProgressChangeVM progressChangeVM;

    /**
     * When set, animateProgressBar uses FAST_PROGRESS_DURATION milliseconds instead of
     * progressDuration. animateSecondaryProgressBar ignores it.
     */
    boolean fastDuration;
    private final int FAST_PROGRESS_DURATION = 300;

    public NewProgressChangeView(Context context) {
        super(context);
    }

    public NewProgressChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewProgressChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public NewProgressChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Grows the secondary layer from the old position to the new one while the counter text climbs
     * from beforePoints to the achieved total over the same progressDuration.
     */
    private void animatePlusPoints() {
        animateSecondaryProgressBar(beforeProgressPercent, currentProgressPercent);
        CounterAnimationHelper.animateCounterFromTo(levelPoints, progressDuration, beforePoints, progressChangeVM.getAchievedPoint());
    }

    int max = 0;
    /**
     * Set by bind from the level data of a gain, and left at NONE otherwise.
     */
    OldLevelUpView.EvolutionType evolutionType = OldLevelUpView.EvolutionType.NONE;

    /**
     * hideStatistic stops all bar work once the labels are filled. skipAnimation leaves the bar
     * untouched wherever it would otherwise animate.
     */
    public void bind(ProgressChangeVM progressChange, boolean savedProgress, boolean hideStatistic, int max, boolean skipAnimation) {
        progressChangeVM = progressChange;

        // 1000 steps give tenth-of-a-percent resolution, matching the scale that calculatePercents
        // produces.
        progressBar.setMax(1000);

        if (progressChange.getPlusPoint() > 0) {
            // Set only when points were gained, so otherwise beforePoints keeps its earlier value,
            // which is 0 on a fresh view. Example: achieved 150 with plus 30 gives 120.
            beforePoints = progressChangeVM.getAchievedPoint() - progressChange.getPlusPoint();
            plusPoint.setText(getResources().getString(R.string.plus_point, String.valueOf(progressChange.getPlusPoint())));
            plusPoint.setVisibility(View.VISIBLE);
        }

        // Shows the pre-gain count so the counter can run up from it. A zero or negative
        // beforePoints falls back to the achieved total.
        levelPoints.setText(String.valueOf(beforePoints > 0 ? beforePoints : progressChangeVM.getAchievedPoint()));
        levelMaxPoints.setText(String.valueOf(progressChangeVM.getMaxPoint()));

        levelPoints.requestLayout();

        calculatePercents();

        if (!hideStatistic) {
            if (progressChangeVM.getPlusPoint() > 0) {
                if (progressChangeVM.getLevelDTO() != null) {
                    if (progressChangeVM.getLevelDTO().getOldLevel() != 0) {
                        evolutionType = OldLevelUpView.EvolutionType.LEVEL_UP;
                    }

                    // Checked after the level check, so a rank change overrides a level change
                    // when both are present.
                    if (progressChangeVM.getLevelDTO().getOldRank() != null) {
                        evolutionType = OldLevelUpView.EvolutionType.RANK_UP;
                    }
                }

                if (!skipAnimation)
                    animatePlusPoints();
            } else {
                // Without saved progress the bar jumps straight to the position. With saved
                // progress both layers animate up from zero to that same position.
                if (!savedProgress) {
                    progressBar.setProgress(beforeProgressPercent);
                } else if (!skipAnimation) {
                    animateProgressBar(beforeProgressPercent, beforeProgressPercent);
                }

                if (progressChangeVM.getPlusPoint() <= 0) {
                    plusPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    @UiThread
    void animateProgressBar(int beforeProgress, int achievedProgress) {
        AnimatorSet set = new AnimatorSet();
        // Both layers start at 0: the primary fills to beforeProgress and the secondary to
        // achievedProgress, together and with ease-in-out timing.
        ObjectAnimator primaryProgressAnimator = ObjectAnimator.ofInt(progressBar, "progress", new int[]{0, beforeProgress});
        ObjectAnimator secondaryProgressAnimator = ObjectAnimator.ofInt(progressBar, "secondaryProgress", new int[]{0, achievedProgress});

        set.playTogether(primaryProgressAnimator, secondaryProgressAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(fastDuration ? FAST_PROGRESS_DURATION : progressDuration);

        set.start();
    }

    @UiThread
    void animateSecondaryProgressBar(int beforeProgress, int achievedProgress) {
        Log.d("animateSecondary", beforeProgress + "% => " + achievedProgress + "% (" + progressDuration + "ms)");

        AnimatorSet set = new AnimatorSet();

        // The primary layer is pinned to the old position first, so only the secondary layer
        // visibly grows.
        progressBar.setProgress(beforeProgress);

        ObjectAnimator secondaryProgressAnimator = ObjectAnimator.ofInt(progressBar, "secondaryProgress", new int[]{beforeProgress, achievedProgress});

        set.playTogether(secondaryProgressAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(progressDuration);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        set.start();
    }

    public void calculatePercents() {
        // The int cast binds to Math.max before the multiplication by 10, so positions move in
        // steps of 10. Example with achieved 150, plus 30, min 100 and max 200: before is
        // (150-30-100)*100/100 = 20, times 10 gives 200. current is 200 + (30*100/100)*10 = 500.
        beforeProgressPercent = (int) Math.max(0, (float) (progressChangeVM.getAchievedPoint() - progressChangeVM.getPlusPoint() - progressChangeVM.getMinPoint()) * 100f / (float) (progressChangeVM.getMaxPoint() - progressChangeVM.getMinPoint())) * 10;
        currentProgressPercent = beforeProgressPercent + (int) ((float) progressChangeVM.getPlusPoint() * 100f / (float) (progressChangeVM.getMaxPoint() - progressChangeVM.getMinPoint())) * 10;
        // Above level 1, an empty bar is given a small start position of 30 out of 1000 for the
        // old value.
        if (progressChangeVM.getLevel() > 1) {
            if (currentProgressPercent == 0) {
                beforeProgressPercent = 30;
            }
        }

        Log.d("PROGRESS_CALCULATION", progressChangeVM.toString());
        Log.d("PROGRESS_CALCULATION", beforeProgressPercent + " => " + currentProgressPercent);
    }

    /**
     * Animation length in milliseconds, replaced by customizeProgress.
     */
    private int progressDuration = 1500;

    public void customizeProgress(int plusPointColor, int secondaryPrimaryColor, int progressDuration) {
        // Expects the progress drawable to be a layer list with the background, secondary and
        // primary layers at indexes 0, 1 and 2.
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable backgroundDrawable = progressDrawable.getDrawable(0);
        Drawable secondaryProgressDrawable = progressDrawable.getDrawable(1);
        Drawable progressBarDrawable = progressDrawable.getDrawable(2);

        // The secondary layer, which shows the gain, shares secondaryPrimaryColor with the plus
        // label and the level-up label. The primary layer gets plusPointColor.
        secondaryProgressDrawable.setColorFilter(ContextCompat.getColor(getContext(), secondaryPrimaryColor), PorterDuff.Mode.SRC_IN);
        progressBarDrawable.setColorFilter(ContextCompat.getColor(getContext(), plusPointColor), PorterDuff.Mode.SRC_IN);

        plusPoint.setTextColor(ContextCompat.getColor(getContext(), secondaryPrimaryColor));

        Resources res = getResources();
        Drawable labelBackground = res.getDrawable(R.drawable.skill_levelup_label_bg);
        labelBackground.setColorFilter(ContextCompat.getColor(getContext(), secondaryPrimaryColor), PorterDuff.Mode.SRC_IN);


        levelUpText.setBackground(labelBackground);


        // Affects only animations started after this call.
        this.progressDuration = progressDuration;
    }

    public TextView getPlusPoint() {
        return plusPoint;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void hidePlusPoints() {
        plusPoint.setVisibility(View.GONE);
        pointContainer.setVisibility(View.GONE);
    }

    public void setFastDuration(boolean fastDuration) {
        this.fastDuration = fastDuration;
    }

    public void showLevelUpLabel() {
        // Runs only when the level before evaluation is known and lower than the current level.
        // The blink starts after a 3000 ms offset.
        if (progressChangeVM.getUserSkillsBeforeEvaluation() != null && progressChangeVM.getUserSkillsBeforeEvaluation().getLevel() < progressChangeVM.getLevel()) {
            levelUpText.setVisibility(View.VISIBLE);
            Animation blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slow_blink);
            blinkAnimation.setStartOffset(3000);
            levelUpText.startAnimation(blinkAnimation);
        }
    }

    public void showTitle() {
        // A title from the model takes precedence over the formatted level text.
        if (progressChangeVM.getTitle() == null) {
            level.setText(getResources().getString(R.string.level, String.valueOf(progressChangeVM.getLevel())));
        } else {
            level.setText(progressChangeVM.getTitle());
        }
        skillPoints.setText(getResources().getString(R.string.points, String.valueOf(progressChangeVM.getAchievedPoint()), String.valueOf(progressChangeVM.getMaxPoint())));
        levelContainer.setVisibility(View.VISIBLE);
    }

    public void showXp() {
        if (progressChangeVM.getTitle() == null) {
            level.setText(getResources().getString(R.string.level, String.valueOf(progressChangeVM.getLevel())));
        } else {
            level.setText(progressChangeVM.getTitle());
        }
        // Shows only the achieved XP and hides the point counters, unlike showTitle's
        // achieved-out-of-max line.
        skillPoints.setText(getResources().getString(R.string.ProgressChangeView_XP, String.valueOf(progressChangeVM.getAchievedPoint())));
        levelContainer.setVisibility(View.VISIBLE);
        pointContainer.setVisibility(View.GONE);
    }
}
