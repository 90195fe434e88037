/*
 * Gives ProfileImageView its layout and child view. Constructors call init_, which only registers
 * this instance as a listener on its own notifier, swapped in and then restored, because this view
 * needs no other injected object. onFinishInflate inflates view_profile_image once and then fires
 * the notifier, which calls onViewChanged to assign profileImageView. Views made in code should
 * come from build, which calls onFinishInflate; otherwise bind would hit a null profileImageView.
 */
package com.application.xeropan.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileImageView_ extends ProfileImageView
    implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so the framework call and the call from build cannot both
     * inflate the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileImageView_(Context context) {
        super(context);
        init_();
    }

    public ProfileImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileImageView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The framework calls onFinishInflate only for views inflated from XML, so the factory calls
     * it here.
     */
    public static ProfileImageView build(Context context) {
        ProfileImageView_ instance = new ProfileImageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileImageView build(Context context, AttributeSet attrs) {
        ProfileImageView_ instance = new ProfileImageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileImageView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProfileImageView_ instance = new ProfileImageView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_profile_image, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();

    }

    /**
     * profileImageView stays null if the layout lacks that id; both bind methods then fail.
     */
    public void onViewChanged(HasViews hasViews) {
        profileImageView = ((ImageView) hasViews.internalFindViewById(R.id.profileImageView));
    }

}
