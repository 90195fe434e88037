/*
 * Subclass of TimePickerNumberView that inflates view_time_picker_number into itself once, binds
 * numberView, and turns taps on numberRoot into calls to numberRootClicked. Each constructor
 * registers the instance on its own notifier; onFinishInflate inflates the layout and fires it,
 * which calls onViewChanged. The build factories do the same for views made in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimePickerNumberView_
    extends TimePickerNumberView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate from adding the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimePickerNumberView_(Context context) {
        super(context);
        init_();
    }

    public TimePickerNumberView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimePickerNumberView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TimePickerNumberView build(Context context) {
        TimePickerNumberView_ instance = new TimePickerNumberView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TimePickerNumberView build(Context context, AttributeSet attrs) {
        TimePickerNumberView_ instance = new TimePickerNumberView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TimePickerNumberView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TimePickerNumberView_ instance = new TimePickerNumberView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this instance's notifier only for the registration, then restores the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public 

    <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_time_picker_number, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        numberView = ((TextView) hasViews.internalFindViewById(R.id.numberView));
        // numberRoot is looked up as a plain View since only its click matters; if the layout
        // lacks it, no listener is set and taps reach nothing.
        View view_numberRoot = hasViews.internalFindViewById(R.id.numberRoot);
        if (view_numberRoot!= null) {
            view_numberRoot.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Goes through the overridable method, so the controller check in
                    // TimePickerNumberView applies.
                    TimePickerNumberView_.this.numberRootClicked();
                }

            }
            );
        }
    }

}
