/*
 * Subclass of BottomBarView that inflates view_bottom_bar into itself, finds recyclerView and
 * root, and then calls init. Each constructor registers the instance as a listener on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier, which
 * leads to onViewChanged binding the fields. The static build methods construct the view and call
 * onFinishInflate themselves, so the returned view already has its children and model. When the
 * view comes from XML, that call comes from the layout inflater instead.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BottomBarView_
    extends BottomBarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ attaches this view to it, and onFinishInflate fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being inflated twice, for example when build has already called
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public BottomBarView_(Context context) {
        super(context);
        init_();
    }

    public BottomBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BottomBarView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public BottomBarView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate directly because no XML inflater will call it for a view built in
     * code.
     */
    public static BottomBarView build(Context context) {
        BottomBarView_ instance_ = new BottomBarView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static BottomBarView build(Context context, AttributeSet attrs) {
        BottomBarView_ instance_ = new BottomBarView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static BottomBarView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BottomBarView_ instance_ = new BottomBarView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static BottomBarView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        BottomBarView_ instance_ = new BottomBarView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * registerOnViewChangedListener is static and registers on whichever notifier is current. This
     * swaps in the instance's notifier, registers, then restores the previous one so other views'
     * setups are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view whose class does not match the caller's target type fails with
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout with this view as its parent, so the layout's children are added
            // to this FrameLayout.
            inflate(getContext(), R.layout.view_bottom_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Fields are assigned before init runs because init uses recyclerView right away.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        init();
    }

}
