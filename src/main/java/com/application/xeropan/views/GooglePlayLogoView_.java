/*
 * Extends GooglePlayLogoView so that it fills itself with the view_google_play_logo layout once,
 * whether it is built in code or inflated from XML. Each constructor ends in init_. Each static
 * build method constructs an instance and then calls onFinishInflate itself, because a view made
 * in code gets no such call from the layout inflater. onFinishInflate inflates the layout into
 * this view, records that it did so, and notifies the per-instance notifier before handing on to
 * the parent class.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GooglePlayLogoView_
    extends GooglePlayLogoView
    implements HasViews
{

    /**
     * Set by the first onFinishInflate, so any repeated call cannot add the layout's children to
     * this view a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GooglePlayLogoView_(Context context) {
        super(context);
        init_();
    }

    public GooglePlayLogoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GooglePlayLogoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public GooglePlayLogoView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static GooglePlayLogoView build(Context context) {
        GooglePlayLogoView_ instance = new GooglePlayLogoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static GooglePlayLogoView build(Context context, AttributeSet attrs) {
        GooglePlayLogoView_ instance = new GooglePlayLogoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GooglePlayLogoView build(Context context, AttributeSet attrs, int defStyleAttr) {
        GooglePlayLogoView_ instance = new GooglePlayLogoView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static GooglePlayLogoView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GooglePlayLogoView_ instance = new GooglePlayLogoView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier the library's current one and then restores the previous
        // one. No listener is registered in between, so there is nothing here for the notifier to
        // bind.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_google_play_logo, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
