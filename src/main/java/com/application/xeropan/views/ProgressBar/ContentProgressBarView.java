/*
 * Draws a horizontal lesson progress bar made of numbered indicators, one per page, and
 * ProgressBar segments between each neighbouring pair of indicators. The views sit in a
 * ConstraintLayout and are pinned to vertical guidelines spaced evenly across the screen width.
 * init builds everything from a map of page index to step count and flattens it into
 * progressionStepMap, which maps each global step number to its page. next and the
 * adaptive-testing methods move currentStep and call updatePosition, which animates that page's
 * segment and earns the next indicator when the segment fills. init must run before any of these
 * methods.
 */
package com.application.xeropan.views.ProgressBar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_content_progress_bar)
public class ContentProgressBarView extends LinearLayout {

    @ViewById
    ConstraintLayout root;

    @ViewById
    Guideline startGuideline;

    @ViewById
    Guideline endGuideline;

    /**
     * These lists line up by index: guidelineList[i] anchors indicator i, and segment i lies
     * between guidelineList[i] and guidelineList[i+1].
     */
    List<Guideline> guidelineList = new ArrayList<Guideline>();
    List<Pair<Guideline, Guideline>> guidelinePairs = new ArrayList<>();
    List<ProgressBarIndicatorView> indicators = new ArrayList<>();
    List<android.widget.ProgressBar> progressBars = new ArrayList<>();

    /**
     * Page index to the number of steps on that page; the index loops read keys 0 to n-1 with
     * get(i), so the keys must be exactly those.
     */
    private LinkedHashMap<Integer, Integer> stepMap = new LinkedHashMap<Integer, Integer>();
    /**
     * Global step number, counted from 1, to the page index it falls on.
     */
    private LinkedHashMap<Integer, Integer> progressionStepMap = new LinkedHashMap<Integer, Integer>();
    /**
     * Global step that was last shown; it stays 0 until the first next call.
     */
    private int currentStep = 0;
    private int currentSectionProgression = 0;

    private int margin = 0;
    private int progressBarIndicatorWidth;

    /**
     * Each step is worth 100 progress units, so the animated fill moves smoothly between steps.
     */
    protected static Integer PROGRESS_BAR_MULTIPLIER = 100;

    public ContentProgressBarView(Context context) {
        super(context);
    }

    public ContentProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Orientation 1 is vertical; the guideline sits margin pixels from the layout's start edge.
     */
    private Guideline buildGuideLine(int step, int margin) {
        Guideline guideline = new Guideline(getContext());
        guideline.setId(View.generateViewId());

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.orientation = 1;
        guideline.setLayoutParams(layoutParams);
        guideline.setGuidelineBegin(margin);
        root.addView(guideline);

        return guideline;
    }

    private void clear() {
        indicators.clear();
        progressBars.clear();
        guidelineList.clear();
        guidelinePairs.clear();
        stepMap.clear();
        progressionStepMap.clear();
    }

    /**
     * Example: width 1080, margin 40 and 4 indicators give (1080 - 80) / 3 = 333 px between
     * guidelines; with one indicator the gap is the whole inner width.
     */
    private int getGapBetweenIndicators(int width, int margin, int numberOfIndicators) {
        return numberOfIndicators > 1 ? (width - 2 * margin) / (numberOfIndicators - 1) : width - 2 * margin;
    }

    @AfterViews
    public void buildSteps() {
    }

    /**
     * The label is 1-based, and only the last indicator gets the finish marker.
     */
    protected ProgressBarIndicatorView getIndicator(int i, int length) {

        ProgressBarIndicatorView indicator = ProgressBarIndicatorView_.build(getContext());

        indicator.setText(String.valueOf(i + 1), ProgressBarIndicatorView.HexaColor.GREY);

        if (i == (length - 1)) {
            indicator.setFinish(ProgressBarIndicatorView.HexaColor.GREY);
        }
        return indicator;
    }

    public void init(LinkedHashMap<Integer, Integer> stepMap) {
        clear();
        this.stepMap = stepMap;

        progressBarIndicatorWidth = (int) getResources().getDimension(R.dimen.content_progressbar_indicator);

        // Map every progression step (from 1) to the page it belongs to
        int j = 1;
        // Example: stepMap {0:2, 1:0, 2:3} gives 1→0, 2→0, 3→1, 4→2, 5→2, 6→2; a page with zero
        // steps still takes one step number.
        for (Integer key : stepMap.keySet()) {
            if (stepMap.get(key) == 0) {
                progressionStepMap.put(j, key);
                j++;
                continue;
            }
            for (int i = 0; i < stepMap.get(key); i++) {
                progressionStepMap.put(j, key);
                j++;
            }
        }
        Log.d("progressionStepMap", stepMap.toString());
        Log.d("progressionStepMap", progressionStepMap.toString());

        margin = (int) getContext().getResources().getDimension(R.dimen.content_progressbar_margin);
        int length = stepMap.size();
        int gap = getGapBetweenIndicators(UiUtils.getWidth(getContext()), margin, length);

        // The start guideline, length - 2 built inner guidelines and the end guideline give length
        // guidelines when length is 2 or more.
        guidelineList.add(startGuideline);

        for (int i = 1; i < length - 1; i++) {
            int margin_ = margin + gap * i;
            guidelineList.add(buildGuideLine(i, margin_));
        }

        guidelineList.add(endGuideline);

        // N guidelines produce N - 1 neighbouring pairs, and each pair becomes one segment.
        for (int i = 0; i < guidelineList.size() - 1; i++) {
            Pair<Guideline, Guideline> pair = new Pair(guidelineList.get(i), guidelineList.get(i + 1));
            guidelinePairs.add(pair);
        }

        //Add progress bars
        for (int i = 0; i < guidelinePairs.size(); i++) {
            Pair<Guideline, Guideline> pair = guidelinePairs.get(i);
            android.widget.ProgressBar progressBar_ = new android.widget.ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) getContext().getResources().getDimension(R.dimen.content_progressbar_progression_height));

            progressBar_.setLayoutParams(lp);
            progressBar_.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_lesson));
            // The maximum is that page's step count times 100, so a page with 0 steps gets a
            // maximum of 0.
            progressBar_.setMax(stepMap.get(i) * PROGRESS_BAR_MULTIPLIER);
            progressBar_.setId(View.generateViewId());
            root.addView(progressBar_);
            progressBars.add(progressBar_);
            ConstraintSet set = new ConstraintSet();
            // Cloning the current constraints before changing them keeps the views already placed
            // in position when applyTo runs.
            set.clone(root);

            boolean firstItem = i == 0;
            boolean lastItem = (i == (guidelinePairs.size() - 1));

            // Middle indicators are centred on their guideline, so a segment ends 0.45 of an
            // indicator width from it. The first indicator sits wholly right of its guideline and
            // the last wholly left, so the segment ends next to those two keep 0.9.
            int startMargin = (int) (0.45f * progressBarIndicatorWidth);
            int endMargin = startMargin;

            if (firstItem) {
                startMargin = (int) (0.9f * progressBarIndicatorWidth);
            }
            if (lastItem) {
                endMargin = (int) (0.9f * progressBarIndicatorWidth);
            }

            // Side codes 6, 7, 3 and 4 are ConstraintSet START, END, TOP and BOTTOM.
            set.connect(progressBar_.getId(), 6, pair.first.getId(), 6, startMargin);
            set.connect(progressBar_.getId(), 7, pair.second.getId(), 7, endMargin);
            set.connect(progressBar_.getId(), 3, root.getId(), 3, 0);
            set.connect(progressBar_.getId(), 4, root.getId(), 4, 0);
            set.applyTo(root);

            progressBar_.setAlpha(0f);
            progressBar_.animate().alpha(1f).setDuration(500).start();
        }

        //Add indicators
        for (int i = 0; i < guidelineList.size(); i++) {

            ProgressBarIndicatorView indicator = getIndicator(i, length);
            indicator.setId(View.generateViewId());
            root.addView(indicator);
            indicators.add(indicator);
            // Brings the indicator in front of the segments it overlaps.
            indicator.bringToFront();
            ConstraintSet set = new ConstraintSet();
            set.clone(root);

            boolean firstItem = i == 0;
            boolean lastItem = (i == (guidelineList.size() - 1));

            // The first indicator is pinned only by its start edge and the last only by its end
            // edge, which keeps both inside the bar. Middle indicators are pinned by both edges
            // and so are centred on their guideline.
            if (!lastItem) {
                set.connect(indicator.getId(), 6, guidelineList.get(i).getId(), 6, 0);
            }
            if (!firstItem) {
                set.connect(indicator.getId(), 7, guidelineList.get(i).getId(), 7, 0);
            }
            set.connect(indicator.getId(), 3, root.getId(), 3, 0);
            set.connect(indicator.getId(), 4, root.getId(), 4, 0);
            set.applyTo(root);
            indicator.setAlpha(0f);
            indicator.animate().alpha(1f).setDuration(500).start();
        }
    }

    /**
     * Moves back by difference steps. The page is looked up from currentStep before the change,
     * and the offset in it is currentStep - difference - steps on earlier pages. Any exception is
     * printed and currentStep keeps its old value.
     */
    public void onAdaptiveTestingTurnedOn(int difference) {
        try {
            int currentPage = progressionStepMap.get(currentStep);
            int stepsBefore = 0;
            for (int i = 0; i < currentPage; i++) {
                stepsBefore += stepMap.get(i);
            }
            updatePosition(currentPage, currentStep - difference - stepsBefore);
            currentStep -= difference;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only resets the counter and earns the first indicator; segment progress is left as it is.
     */
    public void startFromZero() {
        currentStep = 0;
        indicators.get(0).earn();
    }

    /**
     * Moves forward by difference steps, with the page looked up at the target step. The offset is
     * the target step minus the steps on earlier pages, and an exception leaves currentStep as it
     * was.
     */
    public void onAdaptiveTestingTurnedOff(int difference) {
        try {
            int currentPage = progressionStepMap.get(currentStep + difference);
            int stepsBefore = 0;
            for (int i = 0; i < currentPage; i++) {
                stepsBefore += stepMap.get(i);
            }
            updatePosition(currentPage, currentStep + difference - stepsBefore);
            currentStep += difference;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example with {0:2, 1:3}: step 2 maps to page 0 at 2 of 2, so it fills that segment and earns
     * indicator 1. Step 3 maps to page 1 with 2 steps before it, giving 1 of 3.
     */
    public void next() {
        if (currentStep + 1 >= progressionStepMap.size())
            return;
        ++currentStep;

        int page = progressionStepMap.get(currentStep);
        int stepsBefore = 0;
        for (int i = 0; i < page; i++) {
            stepsBefore += stepMap.get(i);
        }

        updatePosition(page, currentStep - stepsBefore);
    }

    /**
     * Animates segment page from its current progress to i × 100 over 700 ms, with deceleration.
     * If the target equals the segment's maximum, the indicator after it is earned.
     */
    public void updatePosition(int page, int i) {
        final int newProgress = i * PROGRESS_BAR_MULTIPLIER;

        Log.d("progressionStepMap", "step: " + currentStep + ", page: " + page + ": " + i + " / " + progressBars.get(page).getMax());
        ValueAnimator progressAnimator = ValueAnimator.ofInt(progressBars.get(page).getProgress(), newProgress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                progressBars.get(page).setProgress(val);
            }
        });

        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked on both end and cancel, so a cancelled animation that was heading to
                // full still earns the indicator.
                if (newProgress == progressBars.get(page).getMax()) {
                    indicators.get(page + 1).earn();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (newProgress == progressBars.get(page).getMax()) {
                    indicators.get(page + 1).earn();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        progressAnimator.setDuration(700);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }
}
