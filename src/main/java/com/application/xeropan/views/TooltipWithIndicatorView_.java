/*
 * Inflates R.layout.view_tooltip_simple into a TooltipWithIndicatorView, fills the parent's view
 * fields by id and runs the parent's init. Each constructor registers the view with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which calls back onViewChanged. The build methods construct and finish inflation in one step for
 * views made in code, and setTooltipText is routed through the UI-thread executor.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TooltipWithIndicatorView_ extends TooltipWithIndicatorView implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation one-time when onFinishInflate runs more than once, such as build followed by
     * a framework call.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TooltipWithIndicatorView_(Context context) {
        super(context);
        init_();
    }

    public TooltipWithIndicatorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TooltipWithIndicatorView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public TooltipWithIndicatorView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * onFinishInflate is called here because otherwise a view made in code would never get its
     * layout or its fields.
     */
    public static TooltipWithIndicatorView build(Context context) {
        TooltipWithIndicatorView_ instance = new TooltipWithIndicatorView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TooltipWithIndicatorView build(Context context, AttributeSet attrs) {
        TooltipWithIndicatorView_ instance = new TooltipWithIndicatorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TooltipWithIndicatorView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TooltipWithIndicatorView_ instance = new TooltipWithIndicatorView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static TooltipWithIndicatorView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TooltipWithIndicatorView_ instance = new TooltipWithIndicatorView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's own notifier is
        // swapped in first and the previous one restored after. Another order would attach the
        // view to a different notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a view of another type fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tooltip_simple, this);
            // Fires onViewChanged before super.onFinishInflate is reached, so the fields are set
            // by then.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainRoot = hasViews.internalFindViewById(R.id.mainRoot);
        root = hasViews.internalFindViewById(R.id.root);
        tooltipText = hasViews.internalFindViewById(R.id.tooltipText);
        buttonTitle = hasViews.internalFindViewById(R.id.buttonTitle);
        secondaryButtonTitle = hasViews.internalFindViewById(R.id.secondaryButtonTitle);
        buttonContainer = hasViews.internalFindViewById(R.id.buttonContainer);
        secondaryButtonContainer = hasViews.internalFindViewById(R.id.secondaryButtonContainer);
        tooltipIndicator = hasViews.internalFindViewById(R.id.tooltipIndicator);
        tooltipIndicatorMask = hasViews.internalFindViewById(R.id.tooltipIndicatorMask);
        init();
        init();
    }

    @Override
    public void setTooltipText(final String description) {
        // The superclass call is queued on the UI thread with zero delay, so any thread may call
        // this. The text changes when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TooltipWithIndicatorView_.super.setTooltipText(description);
            }

        }
        , 0);
    }
}
