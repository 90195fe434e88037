/*
 * Subclass that turns the header row into a working view. Construction registers it with a private
 * change notifier; onFinishInflate inflates view_compare_table_item_header into the view once and
 * notifies; onViewChanged then looks up proHeaderSubtitle. The build methods construct and call
 * onFinishInflate directly for views created in code, while XML inflation reaches the same method
 * through the framework. There is no after-views step, so bind only has an effect once
 * onFinishInflate has run.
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

public final class CompareTableItemHeaderView_ extends CompareTableItemHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and notification and only
     * forward to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CompareTableItemHeaderView_(Context context) {
        super(context);
        init_();
    }

    public CompareTableItemHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CompareTableItemHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CompareTableItemHeaderView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CompareTableItemHeaderView build(Context context) {
        CompareTableItemHeaderView_ instance = new CompareTableItemHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CompareTableItemHeaderView build(Context context, AttributeSet attrs) {
        CompareTableItemHeaderView_ instance = new CompareTableItemHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CompareTableItemHeaderView build(Context context, AttributeSet attrs, int defStyle) {
        CompareTableItemHeaderView_ instance = new CompareTableItemHeaderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CompareTableItemHeaderView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CompareTableItemHeaderView_ instance = new CompareTableItemHeaderView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this view's notifier just for the registration call, then restores the previous
        // one so a notifier belonging to another view under construction is left in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as root attaches the layout's children to this view, which is
            // why findViewById on the view finds them.
            FrameLayout.inflate(getContext(), R.layout.view_compare_table_item_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        proHeaderSubtitle = ((TextView) hasViews.internalFindViewById(R.id.proHeaderSubtitle));
    }

}
