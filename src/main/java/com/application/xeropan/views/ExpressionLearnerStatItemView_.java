/*
 * Extends ExpressionLearnerStatItemView to inflate R.layout.view_expression_learner_stat_item once
 * and bind title, lineIndicator, counter, lineSeperator and progressView before running init. bind
 * and initiate queue the inherited call on the main thread with zero delay, so callers on any
 * thread return before the views change. Construction registers the view with its own notifier,
 * and the first onFinishInflate inflates the layout and fires that notifier to reach
 * onViewChanged.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressionLearnerStatItemView_ extends ExpressionLearnerStatItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation and rebinding when onFinishInflate runs again, for example once
     * from build and once from the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; notifyViewChanged on it is what calls onViewChanged for this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressionLearnerStatItemView_(Context context) {
        super(context);
        init_();
    }

    public ExpressionLearnerStatItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpressionLearnerStatItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views created in code, build calls onFinishInflate itself because nothing else will, so
     * the result has its views bound and init already run.
     */
    public static ExpressionLearnerStatItemView build(Context context) {
        ExpressionLearnerStatItemView_ instance = new ExpressionLearnerStatItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionLearnerStatItemView build(Context context, AttributeSet attrs) {
        ExpressionLearnerStatItemView_ instance = new ExpressionLearnerStatItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionLearnerStatItemView build(Context context, AttributeSet attrs, int defStyle) {
        ExpressionLearnerStatItemView_ instance = new ExpressionLearnerStatItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This view's notifier becomes the current one just long enough to register the listener,
        // and the previous one is then restored so an enclosing view's setup is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void bind(final int nValue) {
        // nValue is captured and the inherited bind runs later on the main thread, so the counter
        // animation starts only once the queued task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerStatItemView_.super.bind(nValue);
            }
        }
        , 0);
    }

    @Override
    public void initiate(final Mode smode, final String sTitle) {
        // Both arguments are captured and handed unchanged to the inherited initiate on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExpressionLearnerStatItemView_.super.initiate(smode, sTitle);
            }
        }
        , 0);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast chosen by the caller; an id of another view type fails at the caller, and
        // a missing id gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's views as children of this view.
            inflate(getContext(), R.layout.view_expression_learner_stat_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every pass, so the parent's handling runs even after the first inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields whose ids are absent from the layout stay null, and initiate or bind would then
        // fail on them.
        title = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.title));
        lineIndicator = ((LinearLayout) hasViews.internalFindViewById(R.id.lineIndicator));
        counter = ((TextView) hasViews.internalFindViewById(R.id.counter));
        lineSeperator = ((LinearLayout) hasViews.internalFindViewById(R.id.lineSeperator));
        progressView = ((CircularProgressView) hasViews.internalFindViewById(R.id.progressView));
        // Runs only after all five fields are assigned, so init sees every bound view.
        init();
    }

}
