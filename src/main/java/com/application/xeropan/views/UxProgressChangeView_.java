/*
 * Concrete form of UxProgressChangeView that the app instantiates. It inflates
 * view_ux_progress_change into itself and looks up xpText, progressBar and plusXpText by id into
 * the parent's fields. It also reroutes both animation methods onto the UI thread through
 * UiThreadExecutor. Views are bound only when onFinishInflate runs, so code that creates the view
 * should use a build factory; XML inflation gets that callback from the framework.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UxProgressChangeView_ extends UxProgressChangeView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UxProgressChangeView_(Context context) {
        super(context);
        init_();
    }

    public UxProgressChangeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UxProgressChangeView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public UxProgressChangeView_(Context context, AttributeSet attrs, int unusedDefStyleAttr, int defStyleRes) {
        super(context, attrs, unusedDefStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Registers this view with its own notifier. The static current notifier is swapped out so
     * registerOnViewChangedListener attaches to this view's notifier, then the previous one is
     * restored so other notifiers are left as they were.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Views made in code get no onFinishInflate from an inflater, so each factory calls it to
     * inflate the layout and bind the child views before returning.
     */
    public static UxProgressChangeView build(Context context) {
        UxProgressChangeView_ instance = new UxProgressChangeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static UxProgressChangeView build(Context context, AttributeSet attrs) {
        UxProgressChangeView_ instance = new UxProgressChangeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UxProgressChangeView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UxProgressChangeView_ instance = new UxProgressChangeView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static UxProgressChangeView build(Context context, AttributeSet attrs, int unusedDefStyleAttr, int defStyleRes) {
        UxProgressChangeView_ instance = new UxProgressChangeView_(context, attrs, unusedDefStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Wraps the parent call in a task queued on the UI thread with no delay, so callers on any
     * thread can start the animation; the parameters are final so the Runnable can capture them.
     */
    @Override
    void animateEvaluationProgressBar(final int beforeProgressPercent, final int currentProgressPercent) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxProgressChangeView_.super.animateEvaluationProgressBar(beforeProgressPercent, currentProgressPercent);
            }
        }, 0L);

    }

    @Override
    void animateProgressBar(final int beforeProgressPercent, final int currentProgressPercent) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UxProgressChangeView_.super.animateProgressBar(beforeProgressPercent, currentProgressPercent);
            }
        }, 0L);

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Inflates the layout into this view and fills the fields through onViewChanged before the
     * parent's onFinishInflate runs, so anything after it sees the child views.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_ux_progress_change, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Called through the notifier after inflation. An id absent from the layout leaves its field
     * null, and later calls such as bind would dereference that field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        xpText = (TextView) hasViews.internalFindViewById(R.id.xpText);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        plusXpText = (TextView) hasViews.internalFindViewById(R.id.plusXpText);
    }

}
