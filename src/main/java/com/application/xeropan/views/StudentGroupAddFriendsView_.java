/*
 * A subclass that inflates view_student_group_add_friends into itself, once, when a build method
 * creates it or when the XML inflater finishes it. Constructors register the instance with a
 * per-instance notifier, and onFinishInflate fires that notifier right after inflating.
 * onViewChanged has nothing to assign, because the superclass binds no views.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_student_group_add_friends; the view has no bound fields.
 */
public final class StudentGroupAddFriendsView_
    extends StudentGroupAddFriendsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call does not add the layout's children again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StudentGroupAddFriendsView_(Context context) {
        super(context);
        init_();
    }

    public StudentGroupAddFriendsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StudentGroupAddFriendsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Call these rather than a bare constructor in code, since only they run onFinishInflate and
     * so fill the view.
     */
    public static StudentGroupAddFriendsView build(Context context) {
        StudentGroupAddFriendsView_ instance = new StudentGroupAddFriendsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static StudentGroupAddFriendsView build(Context context, AttributeSet attrs) {
        StudentGroupAddFriendsView_ instance = new StudentGroupAddFriendsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StudentGroupAddFriendsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        StudentGroupAddFriendsView_ instance = new StudentGroupAddFriendsView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this view with its own notifier, then restores the previous current notifier so
     * other views built meanwhile are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Inflates the layout once, whether build or the XML inflater calls this first.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_student_group_add_friends, this);
            // Fires the per-instance notifier after inflation, which reaches the empty
            // onViewChanged below.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Empty because the superclass declares no views to look up.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {

    }

}
