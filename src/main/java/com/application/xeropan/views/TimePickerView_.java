/*
 * Subclass of TimePickerView that inflates view_time_picker into itself once, assigns eight view
 * fields by id, and then calls init. Each constructor registers the instance on its own notifier;
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged. The
 * build factories return views made in code with all of this done.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimePickerView_
    extends TimePickerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated, and onViewChanged fired, at most
     * once from here.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimePickerView_(Context context) {
        super(context);
        init_();
    }

    public TimePickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimePickerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TimePickerView build(Context context) {
        TimePickerView_ instance = new TimePickerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TimePickerView build(Context context, AttributeSet attrs) {
        TimePickerView_ instance = new TimePickerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs onFinishInflate before returning, since a view made with new is not given that call,
     * and init would otherwise never run.
     */
    public static TimePickerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TimePickerView_ instance = new TimePickerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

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
            inflate(getContext(), R.layout.view_time_picker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        startGradient = ((LinearLayout) hasViews.internalFindViewById(R.id.startGradient));
        endGradient = ((LinearLayout) hasViews.internalFindViewById(R.id.endGradient));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        // The four gap and shadow views are assigned without a cast: the generic return type is
        // inferred from each field, so a view of the wrong class fails here with
        // ClassCastException.
        startGradientGap = hasViews.internalFindViewById(R.id.startGradientGap);
        endGradientGap = hasViews.internalFindViewById(R.id.endGradientGap);
        startGradientShadow = hasViews.internalFindViewById(R.id.startGradientShadow);
        endGradientShadow = hasViews.internalFindViewById(R.id.endGradientShadow);
        // init runs only after every field above is assigned, so it may use them; a field whose id
        // is missing from the layout is null by then.
        init();
    }

}
