/*
 * Concrete subclass of CheckBoxItemView that inflates view_check_box_item into itself and binds
 * checkBoxTitle and checkBox. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate, which the build factories call right after construction,
 * inflates the layout once and then has the notifier run onViewChanged to look up both children by
 * id. bind should only be called after this, since it uses both views.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckBoxItemView_
        extends CheckBoxItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation a one-time step even if onFinishInflate is reached both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CheckBoxItemView_(Context context) {
        super(context);
        init_();
    }

    public CheckBoxItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CheckBoxItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public CheckBoxItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Constructs the view and inflates it at once, so the returned instance is ready for bind.
     */
    public static CheckBoxItemView build(Context context) {
        CheckBoxItemView_ instance = new CheckBoxItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CheckBoxItemView build(Context context, AttributeSet attrs) {
        CheckBoxItemView_ instance = new CheckBoxItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CheckBoxItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CheckBoxItemView_ instance = new CheckBoxItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static CheckBoxItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CheckBoxItemView_ instance = new CheckBoxItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in the instance's own notifier so that the static register call attaches this view to
     * it, then restores the previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * The layout is inflated into this view and the children are looked up before
     * super.onFinishInflate runs.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_check_box_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Each child is cast to its declared type. An id that is absent from the layout leaves its
     * field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        checkBoxTitle = (TextView) hasViews.internalFindViewById(R.id.checkBoxTitle);
        checkBox = (CheckBox) hasViews.internalFindViewById(R.id.checkBox);
    }
}
