/*
 * Concrete subclass of NewSettingToggleView that inflates view_new_setting_toggle into itself and
 * binds the label, switch and root fields. init_ registers the view on its own
 * OnViewChangedNotifier at construction. onFinishInflate inflates once and fires that notifier, so
 * onViewChanged sets the fields before the parent's onFinishInflate. Code should create the view
 * through build, which triggers inflation itself.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewSettingToggleView_ extends NewSettingToggleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate is reached from both build and the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Only this instance listens on it, so a notification binds this view alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewSettingToggleView_(Context context) {
        super(context);
        init_();
    }

    public NewSettingToggleView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewSettingToggleView_(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Finishes inflation immediately, so bindToggle can be called on the returned view right away.
     */
    public static NewSettingToggleView build(Context context) {
        NewSettingToggleView_ instance = new NewSettingToggleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static NewSettingToggleView build(Context context, android.util.AttributeSet attrs) {
        NewSettingToggleView_ instance = new NewSettingToggleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewSettingToggleView build(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        NewSettingToggleView_ instance = new NewSettingToggleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this view's notifier current for the registration, then restores the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Fields are bound before super.onFinishInflate runs.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            NewSettingToggleView_.inflate(getContext(), R.layout.view_new_setting_toggle, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * A missing id leaves its field null, and a child of another type fails its cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        settingName = (TextView) hasViews.internalFindViewById(R.id.settingName);
        switchButton = (SwitchCompat) hasViews.internalFindViewById(R.id.switchButton);
        root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
    }

}
