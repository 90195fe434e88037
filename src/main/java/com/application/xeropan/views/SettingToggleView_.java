/*
 * Inflates the toggle row layout into the view and assigns the icon, name, switch and root fields
 * of SettingToggleView by id. Each constructor registers the view with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates view_setting_toggle and fires that
 * notifier, which calls onViewChanged. The build methods call onFinishInflate immediately, so a
 * view created in code can be bound right away.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingToggleView_
    extends SettingToggleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate runs both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; only this view is registered on it, so its notification reaches only
     * this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingToggleView_(Context context) {
        super(context);
        init_();
    }

    public SettingToggleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SettingToggleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SettingToggleView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Without the onFinishInflate call, a view created in code would keep null fields, and
     * bindToggle would fail on switchButton.
     */
    public static SettingToggleView build(Context context) {
        SettingToggleView_ instance = new SettingToggleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SettingToggleView build(Context context, AttributeSet attrs) {
        SettingToggleView_ instance = new SettingToggleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SettingToggleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SettingToggleView_ instance = new SettingToggleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SettingToggleView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SettingToggleView_ instance = new SettingToggleView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current just long enough to register the view, then restores
     * the previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout must be inflated before the notifier fires, because onViewChanged looks
            // its children up by id.
            LinearLayout.inflate(getContext(), R.layout.view_setting_toggle, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Plain field assignment; no further setup runs after the lookups.
        settingIcon = ((ImageView) hasViews.internalFindViewById(R.id.settingIcon));
        settingName = ((AppCompatTextView) hasViews.internalFindViewById(R.id.settingName));
        switchButton = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchButton));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
    }

}
