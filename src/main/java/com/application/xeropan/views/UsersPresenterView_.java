/*
 * Inflates R.layout.users_presenter_view into a UsersPresenterView, binds usersRoot and then runs
 * init, which adds the placeholder circles. Each constructor registers the view with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier.
 * The build methods construct the view and finish inflation, so a view made in code is ready for
 * bind.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UsersPresenterView_ extends UsersPresenterView implements HasViews, OnViewChangedListener {

    /**
     * Keeps a repeat onFinishInflate from inflating the layout and adding placeholders a second
     * time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UsersPresenterView_(Context context) {
        super(context);
        init_();
    }

    public UsersPresenterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UsersPresenterView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public UsersPresenterView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleAttr2) {
        super(context, attrs, defStyleAttr, defStyleAttr2);
        init_();
    }

    public static UsersPresenterView build(Context context) {
        UsersPresenterView_ instance = new UsersPresenterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static UsersPresenterView build(Context context, AttributeSet attrs) {
        UsersPresenterView_ instance = new UsersPresenterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UsersPresenterView build(Context context, AttributeSet attrs, int defStyleAttr) {
        UsersPresenterView_ instance = new UsersPresenterView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static UsersPresenterView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleAttr2) {
        UsersPresenterView_ instance = new UsersPresenterView_(context, attrs, defStyleAttr, defStyleAttr2);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The view registers with whichever notifier is current, so its own notifier is swapped in
        // around the call and the previous one restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById is generic here, so no cast is needed; a missing id returns null.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.users_presenter_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // usersRoot must be set before init, which adds child views to it.
        usersRoot = hasViews.internalFindViewById(R.id.usersRoot);
        init();
    }
}
