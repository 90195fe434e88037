/*
 * Shows a level label, a points line and an optional plus-points text above a ProgressBar whose
 * primary progress marks points before a gain and whose secondary progress marks points after it.
 * bind() stores the view model, fills the texts, calls calculatePercents() to set
 * beforeProgressPercent and currentProgressPercent, and then picks an animation. reanimate()
 * reruns the calculation and replays both bars from zero. customizeProgress() recolors the bar's
 * layers and sets progressDuration, which affects only animations started afterwards. bind() must
 * come before calculatePercents() or reanimate(), which read the stored model, and the child views
 * must already be injected.
 */
package com.application.xeropan.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.models.ProgressChangeVM;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_progress_change)
public class ProgressChangeView extends LinearLayout {

    @ViewById
    TextView plusPoint;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    AutofitTextView level;

    @ViewById
    AutofitTextView levelPoints;

    @ViewById
    LinearLayout levelContainer;

    /**
     * Percent values within the level range; calculatePercents() writes the two percent fields and
     * the animation methods read them.
     */
    int beforePoints, beforeProgressPercent, currentProgressPercent, max = 0;

    private ProgressChangeVM progressChangeVM;
    /**
     * Animation length in milliseconds, changed by customizeProgress().
     */
    private int progressDuration = 500;
    protected int displayWidth;

    public ProgressChangeView(Context context) {
        super(context);
    }

    public ProgressChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProgressChangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void animatePlusPoints() {
        animateSecondaryProgressBar(beforeProgressPercent, currentProgressPercent);
    }

    /**
     * Only views whose layout params support margins are changed, and others are left as they are;
     * requestLayout() makes the new margins take effect.
     */
    public static void setMargins(final View v, final int l, final int t, final int r, final int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    private void setProgressBar(int progressPercent, int currentProgressPercent) {
        animateProgressBar(progressPercent, currentProgressPercent);
    }

    @UiThread
    void animateProgressBar(int progressPercent, int currentProgressPercent) {
        AnimatorSet progressAnimation = new AnimatorSet();
        progressAnimation.playTogether(ObjectAnimator.ofInt(progressBar, "progress", 0, progressPercent),
                ObjectAnimator.ofInt(progressBar, "secondaryProgress", 0, currentProgressPercent));
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.setDuration(progressDuration);
        progressAnimation.start();

    }

    @UiThread
    void animateSecondaryProgressBar(int progressPercent, int currentProgressPercent) {
        AnimatorSet progressAnimation = new AnimatorSet();
        // The primary bar jumps straight to the before value and only the secondary bar animates
        // the gain, so before 50 and current 70 run the secondary bar from 50 to 70.
        progressBar.setProgress(progressPercent);
        progressAnimation.playTogether(ObjectAnimator.ofInt(progressBar, "secondaryProgress", progressPercent, currentProgressPercent));
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.setDuration(progressDuration);
        progressAnimation.start();
    }

    public void bind(ProgressChangeVM progressChangeVM, boolean animateProgress, boolean skipAnimation) {
        this.progressChangeVM = progressChangeVM;

        if (progressChangeVM.getPlusPoint() > 0) {
            // Points before the gain are achieved minus gain, so 240 achieved with a 40 gain gives
            // 200.
            beforePoints = progressChangeVM.getAchievedPoint() - progressChangeVM.getPlusPoint();

            plusPoint.setText(getResources().getString(R.string.plus_point, String.valueOf(progressChangeVM.getPlusPoint())));
            plusPoint.setVisibility(View.VISIBLE);
        }
        levelPoints.setText(getResources().getString(R.string.points, String.valueOf(progressChangeVM.getAchievedPoint()), String.valueOf
                (progressChangeVM.getMaxPoint())));

        // Must run before the animation choice below, which reads the percents it sets.
        calculatePercents();
        // Without a title the level number fills the level string; a title replaces that text.
        if (progressChangeVM.getTitle() == null) {
            level.setText(getResources().getString(R.string.level, String.valueOf(progressChangeVM.getLevel())));
        } else {
            level.setText(progressChangeVM.getTitle());
        }
        
        // With skipAnimation the bar keeps its current progress, and plusPoint's visibility is
        // changed only by the gain branch above.
        if (skipAnimation)
            return;

        if (progressChangeVM.getPlusPoint() > 0) {
            animatePlusPoints();
        } else {
            // With no gain, primary and secondary both end at the before value, either set at once
            // or animated from 0, and the plus text is hidden.
            if (!animateProgress) {
                progressBar.setProgress(beforeProgressPercent);
            } else {
                animateProgressBar(beforeProgressPercent, beforeProgressPercent);
            }
            if (progressChangeVM.getPlusPoint() <= 0)
                plusPoint.setVisibility(View.GONE);
        }
    }

    public void calculatePercents() {
        Log.d("PROGRESS_CALCULATION", progressChangeVM.toString());
        // A zero-width level range would divide by zero, so the method returns and the percent
        // fields keep their previous values, 0 if never set.
        if (progressChangeVM.getMaxPoint() - progressChangeVM.getMinPoint() == 0)
            return;

        // Progress within the level before the gain, floored at 0 but not capped at 100. For example,
        // min 100, max 300 and achieved 200 with no gain give 50.
        beforeProgressPercent = (int) Math.max(0f, (float) ((progressChangeVM.getAchievedPoint() - Math.max(0, progressChangeVM.getPlusPoint()) - progressChangeVM.getMinPoint())) / (float) ((progressChangeVM.getMaxPoint() - progressChangeVM.getMinPoint())) * 100f);
        // The gain is added as its own share of the range: min 100, max 300, achieved 240 and gain
        // 40 give before 50 and current 50 + 20 = 70. A negative gain is not subtracted above but
        // lowers this value, so -20 gives before minus 10.
        currentProgressPercent = beforeProgressPercent + (int) ((float) (progressChangeVM.getPlusPoint()) * 100f / (float) ((progressChangeVM.getMaxPoint() - progressChangeVM.getMinPoint())));
    }

    public void customizeProgress(int secondaryColor, int progressColor, int progressDuration) {
        // The progress drawable must be a LayerDrawable with at least three layers; layer 0 is
        // read but not recolored, and SRC_IN tints only the layers' drawn pixels.
        LayerDrawable layers = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable background = layers.getDrawable(0);
        Drawable secondaryProgressBackground = layers.getDrawable(1);
        Drawable progress = layers.getDrawable(2);
        secondaryProgressBackground.setColorFilter(ContextCompat.getColor(getContext(), progressColor), PorterDuff.Mode.SRC_IN);
        progress.setColorFilter(ContextCompat.getColor(getContext(), secondaryColor), PorterDuff.Mode.SRC_IN);
        this.progressDuration = progressDuration;

    }

    public void hidePlusPoints() {
        plusPoint.setVisibility(View.GONE);
    }

    /**
     * Recomputes from the model stored by bind() and replays both bars from zero over the current
     * progressDuration.
     */
    public void reanimate() {
        calculatePercents();
        setProgressBar(beforeProgressPercent, currentProgressPercent);
    }

    /**
     * Gives the bar and the level container a right margin of gap_s_small and resets their other
     * margins to 0.
     */
    public void setAllMargins() {
        setMargins(progressBar, 0, 0, (int) getResources().getDimension(R.dimen.gap_s_small), 0);
        setMargins(levelContainer, 0, 0, (int) getResources().getDimension(R.dimen.gap_s_small), 0);
    }
}
