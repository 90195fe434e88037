/*
 * Subclass that makes CompareTableView usable. Construction registers a private change notifier;
 * onFinishInflate inflates view_compare_table into the view once and notifies. onViewChanged binds
 * tableRoot, tableTitle and itemContainer, then calls init, which builds the title and adds the
 * rows. The build methods call onFinishInflate themselves for views created in code, while XML
 * inflation reaches it through the framework.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompareTableView_ extends CompareTableView
    implements HasViews, OnViewChangedListener
{

    /**
     * Because init adds the rows, this guard also keeps a repeated onFinishInflate from inflating
     * the layout again and adding a second set of rows.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CompareTableView_(Context context) {
        super(context);
        init_();
    }

    public CompareTableView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CompareTableView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CompareTableView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CompareTableView build(Context context) {
        CompareTableView_ instance = new CompareTableView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CompareTableView build(Context context, AttributeSet attrs) {
        CompareTableView_ instance = new CompareTableView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CompareTableView build(Context context, AttributeSet attrs, int defStyle) {
        CompareTableView_ instance = new CompareTableView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CompareTableView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CompareTableView_ instance = new CompareTableView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The previous notifier is put back after registration, so only this instance's notifier
        // holds the listener.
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
            // Attaching the layout to this view is what lets findViewById on the view find
            // tableTitle and the other children.
            FrameLayout.inflate(getContext(), R.layout.view_compare_table, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        tableRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.tableRoot));
        tableTitle = ((TextView) hasViews.internalFindViewById(R.id.tableTitle));
        itemContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.itemContainer));
        // init must come after the three lookups, since it writes to tableTitle and itemContainer
        // directly without null checks.
        init();
    }

}
