/*
 * View subclass that AndroidAnnotations generates for DayPickerView; it inflates the layout and
 * wires up the day views. Each constructor registers this instance as the listener of its own
 * notifier. onFinishInflate inflates view_day_picker once and fires that notifier. onViewChanged
 * then collects the day TextViews, attaches their click listeners and only then runs init, which
 * needs the views to be present. The build factories call onFinishInflate themselves for views
 * created in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DayPickerView_ extends DayPickerView implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating the layout again when onFinishInflate runs more than once, e.g.
     * once from build and later from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier, so only this view's onViewChanged runs when its layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DayPickerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DayPickerView_(Context context) {
        super(context);
        init_();
    }

    public DayPickerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views created in code get no framework onFinishInflate, so it is called here to inflate and
     * bind before the view is returned.
     */
    public static DayPickerView build(Context context) {
        DayPickerView_ instance_ = new DayPickerView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DayPickerView build(Context context, AttributeSet attrs) {
        DayPickerView_ instance_ = new DayPickerView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DayPickerView build(Context context, AttributeSet attrs, int defStyle) {
        DayPickerView_ instance_ = new DayPickerView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Makes this instance's notifier current only long enough to register on it, then puts
        // back whichever notifier was current before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            // Inflates the layout straight into this view, then notifies so the children are bound
            // in onViewChanged.
            inflate(getContext(), R.layout.view_day_picker, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // Days missing from the layout are left out of the list rather than added as null entries.
        ArrayList<TextView> textViews = new ArrayList<>();
        TextView monday = (TextView) hasViews.internalFindViewById(R.id.monday);
        TextView tuesday = (TextView) hasViews.internalFindViewById(R.id.tuesday);
        TextView wednesday = (TextView) hasViews.internalFindViewById(R.id.wednesday);
        TextView thursday = (TextView) hasViews.internalFindViewById(R.id.thursday);
        TextView friday = (TextView) hasViews.internalFindViewById(R.id.friday);
        TextView saturday = (TextView) hasViews.internalFindViewById(R.id.saturday);
        TextView sunday = (TextView) hasViews.internalFindViewById(R.id.sunday);
        if (monday != null) {
            textViews.add(monday);
        }
        if (tuesday != null) {
            textViews.add(tuesday);
        }
        if (wednesday != null) {
            textViews.add(wednesday);
        }
        if (thursday != null) {
            textViews.add(thursday);
        }
        if (friday != null) {
            textViews.add(friday);
        }
        if (saturday != null) {
            textViews.add(saturday);
        }
        if (sunday != null) {
            textViews.add(sunday);
        }
        // Listeners are attached before init, and init then marks every day unselected through
        // bind.
        setTextOnClickListeners(textViews);
        init();
    }
}
