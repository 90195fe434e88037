/*
 * Subclass of ExpressionBarChart that inflates view_expression_bar_chart into itself and binds the
 * three annotated child fields. Each constructor registers the instance on its own notifier;
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged. The
 * parent has no init hook, so binding the fields is the only step, and bind or reset must not be
 * called before it. The static build methods run onFinishInflate directly for instances made in
 * code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressionBarChart_
        extends ExpressionBarChart
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation so that repeated onFinishInflate calls do not add the layout's
     * children a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressionBarChart_(Context context) {
        super(context);
        init_();
    }

    public ExpressionBarChart_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpressionBarChart_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ExpressionBarChart_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Without the onFinishInflate call, the child fields would stay null and bind or reset would
     * fail.
     */
    public static ExpressionBarChart build(Context context) {
        ExpressionBarChart_ instance = new ExpressionBarChart_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionBarChart build(Context context, AttributeSet attrs) {
        ExpressionBarChart_ instance = new ExpressionBarChart_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionBarChart build(Context context, AttributeSet attrs, int defStyleAttr) {
        ExpressionBarChart_ instance = new ExpressionBarChart_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionBarChart build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ExpressionBarChart_ instance = new ExpressionBarChart_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier the current one only while registering, then restores
     * whichever notifier was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails only at the explicit cast in
     * onViewChanged, as a ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_expression_bar_chart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    /**
     * Any id missing from the inflated layout leaves its field null, because findViewById returns
     * null for it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        allExpressionsCounter = ((TextView) hasViews.internalFindViewById(R.id.allExpressionsCounter));
        allExpressionsProgressBar = ((CircularProgressView) hasViews.internalFindViewById(R.id.allExpressionsProgressBar));
        circularBarChart = ((AnimatedCircularBarChart) hasViews.internalFindViewById(R.id.circularBarChart));
    }
}
