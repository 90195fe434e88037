/*
 * Completes DailyLessonTutorialCardView by inflating view_daily_lesson_tutorial into itself. init_
 * registers this object on its private notifier and sets tooltipManager from
 * TooltipManager_.getInstance_ in each of the four constructors. The build methods call
 * onFinishInflate, which inflates once and fires the notifier. onViewChanged then binds
 * tutorialCardRoot and dailyLessonTooltipContainer and calls init. bindTooltipText is overridden
 * to schedule the parent's version on the UI thread, so its effect comes after the caller returns,
 * including the calls made from init and bind.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.modules.tooltip.TooltipManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyLessonTutorialCardView_
    extends DailyLessonTutorialCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation, which would add the layout's children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DailyLessonTutorialCardView_(Context context) {
        super(context);
        init_();
    }

    public DailyLessonTutorialCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DailyLessonTutorialCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public DailyLessonTutorialCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Views built in code need this explicit onFinishInflate, which inflates the layout and leads
     * to init; without it the tooltip is never created.
     */
    public static DailyLessonTutorialCardView build(Context context) {
        DailyLessonTutorialCardView_ instance = new DailyLessonTutorialCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonTutorialCardView build(Context context, AttributeSet attrs) {
        DailyLessonTutorialCardView_ instance = new DailyLessonTutorialCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonTutorialCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DailyLessonTutorialCardView_ instance = new DailyLessonTutorialCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static DailyLessonTutorialCardView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DailyLessonTutorialCardView_ instance = new DailyLessonTutorialCardView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registers this view on its own notifier while that notifier is the current one, then
        // restores the previous one. The manager is obtained here so that init, which runs later
        // from onViewChanged, can use it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        tooltipManager = TooltipManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void bindTooltipText() {
        // Schedules the parent's bindTooltipText on the UI thread with zero delay instead of
        // running it inline, so the text changes after bind or init has returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DailyLessonTutorialCardView_.super.bindTooltipText();
            }
        }
        , 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong type fails at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The static View.inflate attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.view_daily_lesson_tutorial, this);
            onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tutorialCardRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.tutorialCardRoot));
        dailyLessonTooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.dailyLessonTooltipContainer));
        // Called after both fields are assigned, because init passes dailyLessonTooltipContainer
        // to the tooltip manager.
        init();
    }

}
