/*
 * Concrete subclass of NewProgressChangeView that inflates view_new_progress_change into itself,
 * binds the child view fields and sends both bar animations to the main thread. Constructors
 * register the view on its own OnViewChangedNotifier through init_. onFinishInflate inflates once
 * and fires that notifier, so onViewChanged sets the fields before the parent's onFinishInflate.
 * The build factories call onFinishInflate directly, so a view created in code is ready for
 * customizeProgress and bind.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewProgressChangeView_ extends NewProgressChangeView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate runs from both build and the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Only this instance is registered on it, so notifying it binds this view alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewProgressChangeView_(Context context) {
        super(context);
        init_();
    }

    public NewProgressChangeView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewProgressChangeView_(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public NewProgressChangeView_(Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Each overload constructs the view and finishes inflation immediately, returning it typed as
     * the parent class.
     */
    public static NewProgressChangeView build(Context context) {
        NewProgressChangeView_ instance = new NewProgressChangeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static NewProgressChangeView build(Context context, android.util.AttributeSet attrs) {
        NewProgressChangeView_ instance = new NewProgressChangeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewProgressChangeView build(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        NewProgressChangeView_ instance = new NewProgressChangeView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static NewProgressChangeView build(Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        NewProgressChangeView_ instance = new NewProgressChangeView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps this view's notifier in as the static current one just long enough to register, then
     * puts the previous one back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Queues the parent animation through UiThreadExecutor so bind may call it from any thread.
     * The progress values are captured as finals for the Runnable.
     */
    @Override
    void animateProgressBar(final int beforeProgressPercent, final int currentProgressPercent) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewProgressChangeView_.super.animateProgressBar(beforeProgressPercent, currentProgressPercent);
            }
        }, 0);
    }

    /**
     * Same hand-off for the secondary-layer animation used by animatePlusPoints.
     */
    @Override
    void animateSecondaryProgressBar(final int beforeProgress, final int achievedProgress) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewProgressChangeView_.super.animateSecondaryProgressBar(beforeProgress, achievedProgress);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflation and field binding come before super.onFinishInflate, so the parent sees
        // populated views.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            NewProgressChangeView_.inflate(getContext(), R.layout.view_new_progress_change, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * A missing id leaves its field null, and a child of another type fails its cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        plusPoint = (TextView) hasViews.internalFindViewById(R.id.plusPoint);
        levelPoints = (TextView) hasViews.internalFindViewById(R.id.levelPoints);
        levelMaxPoints = (TextView) hasViews.internalFindViewById(R.id.levelMaxPoints);
        level = (AppCompatTextView) hasViews.internalFindViewById(R.id.level);
        skillPoints = (AppCompatTextView) hasViews.internalFindViewById(R.id.skillPoints);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        pointContainer = (LinearLayout) hasViews.internalFindViewById(R.id.pointContainer);
        levelContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.levelContainer);
        levelUpText = (TextView) hasViews.internalFindViewById(R.id.levelUpText);
    }

}
