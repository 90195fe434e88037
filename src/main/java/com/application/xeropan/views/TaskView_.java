/*
 * Inflates the view_task layout into a TaskView once, assigns container and taskRecyclerView,
 * makes a click on the info view call infoClick, and then calls init, which marks the views as
 * ready and repeats any earlier bind. The constructors register this view on its own notifier, and
 * onFinishInflate fires that notifier to reach onViewChanged. The build methods call
 * onFinishInflate, so views made in code are ready when they are returned.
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

public final class TaskView_
    extends TaskView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents view_task from being inflated twice when both a build method and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TaskView_(Context context) {
        super(context);
        init_();
    }

    public TaskView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TaskView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TaskView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * The returned view is already inflated and bound, so a bind call made afterwards sets up the
     * list at once.
     */
    public static TaskView build(Context context) {
        TaskView_ instance = new TaskView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TaskView build(Context context, AttributeSet attrs) {
        TaskView_ instance = new TaskView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TaskView build(Context context, AttributeSet attrs, int defStyle) {
        TaskView_ instance = new TaskView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static TaskView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TaskView_ instance = new TaskView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The registration goes to this instance's notifier, and the notifier that was current before
     * is put back afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_task, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
        taskRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.taskRecyclerView));
        // The info view is needed only for its click listener, so it is not kept in a field. If
        // the layout has no view with this id, no listener is set.
        View view_info = hasViews.internalFindViewById(R.id.info);
        if (view_info!= null) {
            view_info.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    infoClick();
                }

            });
        }
        // Must come after the assignments above, because init calls bind, which uses
        // taskRecyclerView.
        init();
    }

}
