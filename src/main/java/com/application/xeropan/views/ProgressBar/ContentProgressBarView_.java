/*
 * Concrete subclass that inflates view_content_progress_bar once, looks up root and the two edge
 * guidelines, and then calls buildSteps. That order means the guideline fields are set before init
 * can use them. Instances come from the build methods or from layout inflation.
 */
package com.application.xeropan.views.ProgressBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentProgressBarView_ extends ContentProgressBarView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since build calls onFinishInflate itself and inflation may
     * call it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContentProgressBarView_(Context context) {
        super(context);
        init_();
    }

    public ContentProgressBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContentProgressBarView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Views made in code do not get onFinishInflate from inflation, so each build method calls it
     * to inflate the layout and bind the fields.
     */
    public static ContentProgressBarView build(Context context) {
        ContentProgressBarView_ instance = new ContentProgressBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ContentProgressBarView build(Context context, AttributeSet attrs) {
        ContentProgressBarView_ instance = new ContentProgressBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ContentProgressBarView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ContentProgressBarView_ instance = new ContentProgressBarView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registers this view on its own notifier while it is the current one, then restores the
        // previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_content_progress_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = (ConstraintLayout) hasViews.internalFindViewById(R.id.root);
        startGuideline = (Guideline) hasViews.internalFindViewById(R.id.startGuideline);
        endGuideline = (Guideline) hasViews.internalFindViewById(R.id.endGuideline);
        // Runs only after root and both guidelines have been looked up, so the @AfterViews hook
        // can rely on them.
        buildSteps();
    }

}
