/*
 * Inflates R.layout.view_tutorial_skip_button into a TutorialSkipButtonView, supplies the
 * AnalyticsManager instance and binds root before calling init. Each constructor registers the
 * view with its own OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires
 * that notifier. Its callback, onViewChanged, sets root and runs init, which applies any listener
 * stored by an earlier bind. build constructs the view and finishes inflation in one step for
 * views made in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.net.AnalyticsManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TutorialSkipButtonView_
    extends TutorialSkipButtonView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TutorialSkipButtonView_(Context context) {
        super(context);
        init_();
    }

    public TutorialSkipButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TutorialSkipButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public TutorialSkipButtonView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static TutorialSkipButtonView build(Context context) {
        TutorialSkipButtonView_ instance = new TutorialSkipButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TutorialSkipButtonView build(Context context, AttributeSet attrs) {
        TutorialSkipButtonView_ instance = new TutorialSkipButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TutorialSkipButtonView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TutorialSkipButtonView_ instance = new TutorialSkipButtonView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TutorialSkipButtonView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TutorialSkipButtonView_ instance = new TutorialSkipButtonView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration goes to the notifier that is current, so this view's own notifier is
        // swapped in for the call and the previous one put back. analyticsManager is filled here,
        // before any inflation.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        analyticsManager = AnalyticsManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second inflation when both build and the framework call this method.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tutorial_skip_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init must run after root is set, because it may attach a click listener to root.
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        init();
    }

}
