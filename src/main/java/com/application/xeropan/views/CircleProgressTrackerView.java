/*
 * Shows two concentric progress arcs around a clickable center circle. Each arc is paired with a
 * percent label and a caption tinted in the arc's color. The center swaps between an
 * image-and-text state and a spinning loading indicator. The child fields are filled in by
 * CircleProgressTrackerView_, which then calls init to apply the green outer and orange inner
 * color pairs. Callers drive it with setOuterProgress and setInnerProgress, the loading methods,
 * and reset to return to zero progress and the non-loading state.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.AnimationHelper;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_circle_progress_tracker)
public class CircleProgressTrackerView extends RelativeLayout {
    /**
     * Duration in milliseconds passed to the spinner's alpha fade in fadeOutLoadingView.
     */
    private static final int FADE_OUT_TIME = 2000;

    @ViewById
    SeekArc outterProgress;

    @ViewById
    SeekArc innerProgress;

    @ViewById
    TextView innerProgressPercent;

    @ViewById
    TextView outterProgressPercent;

    @ViewById
    TextView active;

    @ViewById
    TextView passive;

    @ViewById
    RelativeLayout centerCircle;

    @ViewById
    CircularProgressView progressView;

    @ViewById
    ImageView imageView;

    @ViewById
    TextView textView;

    /**
     * Half the measured width spec, set on every onMeasure; a 300 px wide spec gives 150.
     */
    int radius;

    public CircleProgressTrackerView(final Context context) {
        super(context);
        // ViewGroups skip their own drawing by default; clearing that flag lets this view draw
        // itself.
        setWillNotDraw(false);
    }

    public CircleProgressTrackerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CircleProgressTrackerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @TargetApi(21)
    public CircleProgressTrackerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void clearCentralClickListener() {
        centerCircle.setOnClickListener(null);
    }

    /**
     * Fades the spinner out over two seconds and then hides it through hideLoadingView, which puts
     * alpha back to 1 so a later showLoadingView starts fully visible.
     */
    public void fadeOutLoadingView() {
        AnimationHelper.alphaFadeOutAnimation(progressView, FADE_OUT_TIME, new AnimationHelper.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // Guards the field read when the fade's end callback fires.
                if (progressView != null) {
                    hideLoadingView();
                }
            }
        });
    }

    /**
     * Reverse of showLoadingView: hides the spinner, stops its animation and brings back the image
     * and text.
     */
    public void hideLoadingView() {
        progressView.setVisibility(GONE);
        progressView.stopAnimation();
        progressView.setAlpha(1f);
        imageView.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
    }

    /**
     * Runs once the child views are bound, so the color setters can reach the arcs and labels.
     */
    @AfterViews
    public void init() {
        setOutterProgressColor(getResources().getColor(R.color.progressGreen), getResources().getColor(R.color.progressLightGreen));
        setInnerProgressColor(getResources().getColor(R.color.progressOrange), getResources().getColor(R.color.progressLightOrange));
    }

    /**
     * Center of the measured area, set in onMeasure alongside radius.
     */
    Point point = new Point();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both values come from the spec sizes, not the measured sizes; a 300 by 200 spec gives
        // the point (150, 100) and a radius of 150.
        point.set(MeasureSpec.getSize(widthMeasureSpec)/2, MeasureSpec.getSize(heightMeasureSpec)/2);
        radius  = MeasureSpec.getSize(widthMeasureSpec)/2;
        invalidate();
    }

    /**
     * Clears the listener on this view itself, not the one on the center circle, which
     * clearCentralClickListener removes. Then leaves the loading state and sets both arcs to zero.
     */
    public void reset() {
        setOnClickListener(null);
        hideLoadingView();
        setOuterProgress(0);
        setInnerProgress(0);
    }

    public void setCentralClickListener(OnClickListener onClickListener) {
        centerCircle.setOnClickListener(onClickListener);
    }

    public void setInnerProgress(int progress) {
        innerProgress.setProgress(progress);
    }

    /**
     * Besides the arc colors, links the arc to its percent label and tints that label and the
     * passive caption in the main color; the light color goes only to the arc.
     */
    public void setInnerProgressColor(int color, int lightColor) {
        innerProgress.setProgressColor(color, lightColor);
        innerProgress.setTextView(innerProgressPercent);
        innerProgressPercent.setTextColor(color);
        passive.setTextColor(color);

    }

    public void setOuterProgress(int progress) {
        outterProgress.setProgress(progress);
    }

    /**
     * Same steps as setInnerProgressColor for the outer arc, tinting the active caption instead.
     */
    public void setOutterProgressColor(int color, int lightColor) {
        outterProgress.setProgressColor(color, lightColor);
        outterProgress.setTextView(outterProgressPercent);
        outterProgressPercent.setTextColor(color);
        active.setTextColor(color);
    }

    /**
     * Only one of the spinner or the image-plus-text is visible at a time; this shows the spinner
     * and starts its animation.
     */
    public void showLoadingView() {
        progressView.setVisibility(VISIBLE);
        progressView.startAnimation();
        imageView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }
}
