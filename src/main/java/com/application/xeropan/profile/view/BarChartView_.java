/*
 * Subclass of BarChartView that inflates view_profile_bar_chart into itself and then assigns
 * barChart and barChartTitle by id. Each constructor registers the instance as a listener on its
 * own notifier. onFinishInflate inflates once and fires that notifier, which calls onViewChanged
 * to look up the child views. The static build methods construct the view and call onFinishInflate
 * directly, so views created in code get their children just as ones inflated from XML do.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.views.BarChart;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BarChartView_ extends BarChartView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BarChartView_(Context context) {
        super(context);
        init_();
    }

    public BarChartView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BarChartView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public BarChartView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    private void init_() {
        // Installs this instance's notifier as the current one for a moment so
        // registerOnViewChangedListener adds this view to it, then restores the previous notifier
        // so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BarChartView build(Context context) {
        BarChartView_ instance = new BarChartView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BarChartView build(Context context, AttributeSet attrs) {
        BarChartView_ instance = new BarChartView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BarChartView build(Context context, AttributeSet attrs, int defStyle) {
        BarChartView_ instance = new BarChartView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static BarChartView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        BarChartView_ instance = new BarChartView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being inflated twice when onFinishInflate is called both
        // by build and by the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_profile_bar_chart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation and fills the fields by id, so bind on BarChartView only works once
        // onFinishInflate has run.
        barChart = (BarChart) hasViews.internalFindViewById(R.id.barChart);
        barChartTitle = (TextView) hasViews.internalFindViewById(R.id.barChartTitle);
    }
}
