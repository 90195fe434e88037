/*
 * Inflates the link row layout into the view and assigns every child field of SettingLinkView by
 * id. Each constructor registers the view with its own OnViewChangedNotifier. The first
 * onFinishInflate inflates view_setting and fires that notifier, which calls onViewChanged. The
 * build methods call onFinishInflate straight after construction, so views created in code have
 * their fields set before any bind call.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.balysv.materialripple.MaterialRippleLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingLinkView_
    extends SettingLinkView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated a second time when onFinishInflate is called both by
     * build and by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingLinkView_(Context context) {
        super(context);
        init_();
    }

    public SettingLinkView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SettingLinkView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SettingLinkView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * This path goes through the single-argument constructor of SettingView, which reads no
     * attributes. As a result, icon and text stay null and isToggleButton stays false.
     */
    public static SettingLinkView build(Context context) {
        SettingLinkView_ instance = new SettingLinkView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SettingLinkView build(Context context, AttributeSet attrs) {
        SettingLinkView_ instance = new SettingLinkView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SettingLinkView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SettingLinkView_ instance = new SettingLinkView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SettingLinkView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SettingLinkView_ instance = new SettingLinkView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this instance's notifier only for registration, then restores the previous one.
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
            // Adds the layout's content under this view. The id lookups in onViewChanged depend on
            // this inflate coming first.
            LinearLayout.inflate(getContext(), R.layout.view_setting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The super call runs on every call, including those where inflation is skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only assigns fields; unlike the language item view, no after-views hook runs here.
        settingIcon = ((ImageView) hasViews.internalFindViewById(R.id.settingIcon));
        settingName = ((AppCompatTextView) hasViews.internalFindViewById(R.id.settingName));
        arrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
        additionalCoinContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.additionalCoinContainer));
        pipeContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.pipeContainer));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        rippleView = ((MaterialRippleLayout) hasViews.internalFindViewById(R.id.rippleView));
        dotImageView = ((ImageView) hasViews.internalFindViewById(R.id.dotImageView));
        textLabel = ((TextView) hasViews.internalFindViewById(R.id.textLabel));
        subLabelContainer = (LinearLayout) hasViews.internalFindViewById(R.id.subLabelContainer);
        subLabel = (TextView) hasViews.internalFindViewById(R.id.subLabel);
    }

}
