package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The Class SettingsHeaderView_.
 */
public final class SettingsHeaderView_ extends SettingsHeaderView implements HasViews, OnViewChangedListener {

    /**
     * The already inflated_.
     */
    private boolean alreadyInflated_ = false;

    /**
     * The on view changed notifier_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Instantiates a new settings header view_.
     *
     * @param context the context
     */
    public SettingsHeaderView_(final Context context) {
        // The attribute values read by the superclass constructor are already set before init_ and
        // inflation run.
        super(context);
        init_();
    }

    /**
     * Instantiates a new settings header view_.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SettingsHeaderView_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Instantiates a new settings header view_.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public SettingsHeaderView_(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Extra constructor matching the four-argument superclass one, which is marked for Lollipop
     * and later.
     */
    public SettingsHeaderView_(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }
    /**
     * Builds an instance and inflates its layout.
     *
     * @param context the context
     * @return the settings header view
     */
    public static SettingsHeaderView build(final Context context) {
        final SettingsHeaderView_ instance = new SettingsHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Builds an instance and inflates its layout.
     *
     * @param context the context
     * @param attrs   the attrs
     * @return the settings header view
     */
    public static SettingsHeaderView build(final Context context, final AttributeSet attrs) {
        final SettingsHeaderView_ instance = new SettingsHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Builds an instance and inflates its layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @return the settings header view
     */
    public static SettingsHeaderView build(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        final SettingsHeaderView_ instance = new SettingsHeaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Builds with a default style resource as well; like the other build methods it inflates
     * immediately.
     */
    public static SettingsHeaderView build(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final SettingsHeaderView_ instance = new SettingsHeaderView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this view for view binding.
     */
    private void init_() {
        // This view injects no beans, so registering for view binding is the only work done here;
        // the old notifier is restored afterwards.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.androidannotations.api.view.HasViews#internalFindViewById(int)
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when build has already called this
        // method before the framework does.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_settings_header, this);
            // Notifying after inflation binds root and headerText before init reads the text
            // attributes into them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * On view changed.
     *
     * @param hasViews the has views
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        // The fields are looked up by id in the inflated layout; a missing headerText makes init
        // throw on setText.
        root = hasViews.internalFindViewById(R.id.root);
        headerText = hasViews.internalFindViewById(R.id.headerText);
        // Calling init here is what applies the attribute text and style, so it always runs right
        // after the fields are bound.
        init();
    }

}
