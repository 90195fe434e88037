/*
 * Generated subclass that completes DktRedirectView. Each constructor registers the view with its
 * own change notifier, and onFinishInflate inflates the layout once, binds dktLogo and then calls
 * init, which attaches the overlay to the window. The static build methods create the view and
 * call onFinishInflate directly, so a view built in code is inflated and attached at once.
 */
package com.application.xeropan.dkt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DktRedirectView_ extends DktRedirectView implements HasViews, OnViewChangedListener {
    /**
     * Guards inflation so that repeated onFinishInflate calls inflate the layout and run init at
     * most once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DktRedirectView_(Context context) {
        super(context);
        init_();
    }

    public DktRedirectView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DktRedirectView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public DktRedirectView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate itself, because a view created in code never gets the framework's
     * inflate callback.
     */
    public static DktRedirectView build(Context context) {
        DktRedirectView_ view = new DktRedirectView_(context);
        view.onFinishInflate();
        return view;
    }

    public static DktRedirectView build(Context context, AttributeSet attrs) {
        DktRedirectView_ view = new DktRedirectView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static DktRedirectView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DktRedirectView_ view = new DktRedirectView_(context, attrs, defStyleAttr);
        view.onFinishInflate();
        return view;
    }

    public static DktRedirectView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DktRedirectView_ view = new DktRedirectView_(context, attrs, defStyleAttr, defStyleRes);
        view.onFinishInflate();
        return view;
    }

    /**
     * Swaps in this view's notifier only for the registration call, then restores the previous
     * one, so the listener lands on onViewChangedNotifier_ and not on whatever notifier was
     * current.
     */
    private void init_() {
        OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(notifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_dkt_redirect, this);
            // Triggers onViewChanged, which looks up dktLogo and then calls init.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs outside the guard, so the framework's own onFinishInflate still happens on every
        // call.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dktLogo = (ImageView) hasViews.internalFindViewById(R.id.dktLogo);
        init();
    }
}
