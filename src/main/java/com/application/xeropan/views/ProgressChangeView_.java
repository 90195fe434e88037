/*
 * Subclass of ProgressChangeView that inflates view_progress_change into itself the first time
 * onFinishInflate runs, then looks up the child views by id and stores them in the parent's
 * fields. Each constructor registers the instance with its own OnViewChangedNotifier, so
 * notifyViewChanged reaches onViewChanged only for this view. The build factories construct and
 * then call onFinishInflate at once, so views made in code get their children bound before use.
 * Both animate methods hand the parent's animation to UiThreadExecutor, so callers on any thread
 * end up animating on the UI thread.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.xeropan.R;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressChangeView_ extends ProgressChangeView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time when onFinishInflate runs more than once,
     * for example once from build and again later; only the first call adds children and rebinds
     * fields.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier; init_ registers this view on it, and onFinishInflate fires it after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProgressChangeView_(Context context) {
        super(context);
        init_();
    }

    public ProgressChangeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProgressChangeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ProgressChangeView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A bare constructor leaves plusPoint, level, progressBar and the other bound fields null, so
     * the factory calls onFinishInflate to inflate and bind before returning the instance.
     */
    public static ProgressChangeView build(Context context) {
        ProgressChangeView_ instance = new ProgressChangeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ProgressChangeView build(Context context, AttributeSet attrs) {
        ProgressChangeView_ instance = new ProgressChangeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProgressChangeView build(Context context, AttributeSet attrs, int defStyle) {
        ProgressChangeView_ instance = new ProgressChangeView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ProgressChangeView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ProgressChangeView_ instance = new ProgressChangeView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps this instance's notifier in as the current static one, registers this view on it, then
     * restores whatever notifier was current before. Registration lands on this view's own
     * notifier without disturbing one that an enclosing construction may have installed.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Wraps the parent's animation in a Runnable with an empty id and zero delay, so the progress
     * bar is animated on the UI thread whichever thread calls this.
     */
    void animateProgressBar(final int beforeProgressPercent, final int currentProgressPercent) {
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {
                    public void run() {
                        ProgressChangeView_.super.animateProgressBar(beforeProgressPercent, currentProgressPercent);
                    }
                }
,
                0);
    }

    /**
     * Same UI-thread hand-off as animateProgressBar, applied to the parent's secondary bar
     * animation.
     */
    void animateSecondaryProgressBar(final int beforeProgressPercent, final int currentProgressPercent) {
        UiThreadExecutor
                .runTask(
                        "",
                        new Runnable() {
                            public void run() {
                                ProgressChangeView_.super.animateSecondaryProgressBar(beforeProgressPercent, currentProgressPercent);
                            }
                        }
                        ,
                        0);
    }

    /**
     * HasViews lookup used by onViewChanged; the result type comes from the caller's cast.
     */
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_progress_change, this);
            // Fires onViewChanged on this view, which fills the bound fields from the freshly
            // inflated children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after binding, so the parent's onFinishInflate already sees the child fields set.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type; an id absent from the layout yields null, and a
        // view of another type throws ClassCastException.
        plusPoint = ((TextView) hasViews.internalFindViewById(R.id.plusPoint));
        levelPoints = ((AutofitTextView) hasViews.internalFindViewById(R.id.levelPoints));
        levelContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.levelContainer));
        level = ((AutofitTextView) hasViews.internalFindViewById(R.id.level));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
    }

}
