/*
 * Concrete subclass through which AndroidAnnotations builds LearningReminderView. It inflates
 * view_learning_reminder into itself, looks up each @ViewById field and then calls init.
 * Construction registers this object with its own notifier; onFinishInflate inflates the layout
 * and fires that notifier, which leads to onViewChanged. The build factories call onFinishInflate
 * themselves, so a view made in code is complete on return, while a view inflated from XML gets
 * the call from the framework.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_learning_reminder, binds its views and then runs init.
 */
public final class LearningReminderView_
    extends LearningReminderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LearningReminderView_(Context context) {
        super(context);
        init_();
    }

    public LearningReminderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LearningReminderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static LearningReminderView build(Context context) {
        LearningReminderView_ instance = new LearningReminderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LearningReminderView build(Context context, AttributeSet attrs) {
        LearningReminderView_ instance = new LearningReminderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LearningReminderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LearningReminderView_ instance = new LearningReminderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier is swapped in only long enough to register this listener, and the previous
        // static notifier is put back so other views being built are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type surfaces as a ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    /**
     * Inflates the layout once, whether build or the XML inflater calls this first.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_learning_reminder, this);
            // Fires onViewChanged only after the children exist, so the lookups can find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts expect the layout's ids to hold these view types, and an id absent from the
        // layout leaves its field null.
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        dayPicker = ((DayPickerView) hasViews.internalFindViewById(R.id.dayPicker));
        timePicker = ((TimePickerView) hasViews.internalFindViewById(R.id.timePicker));
        weekendTimePicker = ((TimePickerView) hasViews.internalFindViewById(R.id.weekendTimePicker));
        weekendTimeToggle = ((CompoundButton) hasViews.internalFindViewById(R.id.weekendTimeToggle));
        weekendTimeToggleContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.weekendTimeToggleContainer));
        weekendTimeContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.weekendTimeContainer));
        clickTrap = hasViews.internalFindViewById(R.id.clickTrap);
        // init runs after every field is set, because it uses the pickers and the toggle.
        init();
    }

}
