/*
 * Subclass that inflates the sheet layout into itself, fills the parent's view fields and then
 * runs the parent's init. Each constructor registers the instance with its own notifier.
 * onFinishInflate inflates the layout once and notifies that notifier, which leads to
 * onViewChanged. The static build methods construct the view and call onFinishInflate straight
 * away.
 */
package com.application.xeropan.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthBottomSheet_
    extends AuthBottomSheet
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AuthBottomSheet_(Context context) {
        super(context);
        init_();
    }

    public AuthBottomSheet_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AuthBottomSheet_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static AuthBottomSheet build(Context context) {
        AuthBottomSheet_ instance = new AuthBottomSheet_(context);
        // A view created in code gets no onFinishInflate call from the framework, so it is made
        // here to inflate the children and run init.
        instance.onFinishInflate();
        return instance;
    }

    public static AuthBottomSheet build(Context context, AttributeSet attrs) {
        AuthBottomSheet_ instance = new AuthBottomSheet_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AuthBottomSheet build(Context context, AttributeSet attrs, int defStyleAttr) {
        AuthBottomSheet_ instance = new AuthBottomSheet_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.auth_bottom_sheet, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to a static current notifier, so this instance's notifier is swapped
        // in, the listener is registered, and the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        uxFacebookLoginButton = hasViews.internalFindViewById(R.id.uxFacebookLoginButton);
        uxGoogleLoginButton = hasViews.internalFindViewById(R.id.uxGoogleLoginButton);
        uxDktLoginButton = hasViews.internalFindViewById(R.id.uxDktLoginButton);
        contentRoot = hasViews.internalFindViewById(R.id.contentRoot);
        footerText = hasViews.internalFindViewById(R.id.footerText);
        descriptionLabel = hasViews.internalFindViewById(R.id.descriptionLabel);
        closeButton = hasViews.internalFindViewById(R.id.closeButton);
        // init comes last because it reads closeButton; any id missing from the layout leaves its
        // field null.
        init();
    }

}
