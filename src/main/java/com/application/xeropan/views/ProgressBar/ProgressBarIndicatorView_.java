/*
 * Binds ProgressBarIndicatorView to its layout. On the first onFinishInflate it inflates
 * view_progress_bar_indicator into itself and fires its own notifier, whose callback looks up
 * root, numberText and finish by id. Each constructor registers the instance with that notifier
 * before any inflation, and the build factories create an instance in code and call
 * onFinishInflate directly. The indicator's setters use those three children, so they work only
 * after this binding.
 */
package com.application.xeropan.views.ProgressBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressBarIndicatorView_
        extends ProgressBarIndicatorView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation, so a second onFinishInflate call (from build and then the
     * framework) does not add the layout again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; only this view registers with it, so notifyViewChanged reaches only
     * this instance's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProgressBarIndicatorView_(Context context) {
        super(context);
        init_();
    }

    public ProgressBarIndicatorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProgressBarIndicatorView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Needs API level 21, as the parent constructor it calls is marked.
     */
    public ProgressBarIndicatorView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ProgressBarIndicatorView build(Context context) {
        ProgressBarIndicatorView_ instance_ = new ProgressBarIndicatorView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ProgressBarIndicatorView build(Context context, AttributeSet attrs) {
        ProgressBarIndicatorView_ instance_ = new ProgressBarIndicatorView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ProgressBarIndicatorView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProgressBarIndicatorView_ instance_ = new ProgressBarIndicatorView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ProgressBarIndicatorView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ProgressBarIndicatorView_ instance_ = new ProgressBarIndicatorView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Briefly makes onViewChangedNotifier_ the current notifier so the registration lands on it,
     * then restores the previous one so other views are not affected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_progress_bar_indicator, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the layout and its children are
        // in place.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids map to a RelativeLayout, a TextView and an ImageView in the
        // inflated layout; unlike CurrentProgressView_, no init step follows the lookup.
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        numberText = ((TextView) hasViews.internalFindViewById(R.id.numberText));
        finish = ((ImageView) hasViews.internalFindViewById(R.id.finish));
    }
}
