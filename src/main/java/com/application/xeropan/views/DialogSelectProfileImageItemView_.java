/*
 * Generated AndroidAnnotations subclass for DialogSelectProfileImageItemView that inflates its
 * layout and fills the name field. Each constructor registers this instance on its own notifier;
 * onFinishInflate inflates view_select_profile_image_item once and fires that notifier, whose
 * onViewChanged callback looks up the name TextView. The build factories call onFinishInflate
 * themselves, because bind uses that TextView without a null check.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogSelectProfileImageItemView_ extends DialogSelectProfileImageItemView implements HasViews, OnViewChangedListener {
    /**
     * Stops a second inflation when onFinishInflate runs both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so inflating this view triggers only its own onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DialogSelectProfileImageItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        DialogSelectProfileImageItemView_.this.init_();
    }

    public DialogSelectProfileImageItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DialogSelectProfileImageItemView_.this.init_();
    }

    public DialogSelectProfileImageItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        DialogSelectProfileImageItemView_.this.init_();
    }

    public DialogSelectProfileImageItemView_(Context context) {
        super(context);
        DialogSelectProfileImageItemView_.this.init_();
    }

    /**
     * For views made in code there is no framework onFinishInflate, so it is invoked here to
     * inflate and bind first.
     */
    public static DialogSelectProfileImageItemView build(Context context) {
        DialogSelectProfileImageItemView_ instance_ = new DialogSelectProfileImageItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DialogSelectProfileImageItemView build(Context context, AttributeSet attrs) {
        DialogSelectProfileImageItemView_ instance_ = new DialogSelectProfileImageItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DialogSelectProfileImageItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DialogSelectProfileImageItemView_ instance_ = new DialogSelectProfileImageItemView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DialogSelectProfileImageItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DialogSelectProfileImageItemView_ instance_ = new DialogSelectProfileImageItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register on it, then restores
        // the one that was current before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflated into this view; the notification that follows binds the name field.
            inflate(getContext(), R.layout.view_select_profile_image_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null if the layout has no view with this id.
        name = (TextView) hasViews.internalFindViewById(R.id.name);
    }

}
