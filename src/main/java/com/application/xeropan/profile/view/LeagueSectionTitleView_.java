/*
 * Inflates R.layout.view_profile_league_section_title into LeagueSectionTitleView and assigns its
 * title field. Constructors register the view on its own notifier, onFinishInflate inflates once
 * and fires the notifier, and onViewChanged looks up the title by id. The build methods run the
 * same sequence for views created in code.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeagueSectionTitleView_ extends LeagueSectionTitleView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is added only once, even if both build and the
     * framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeagueSectionTitleView_(Context context) {
        super(context);
        init_();
    }

    public LeagueSectionTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LeagueSectionTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LeagueSectionTitleView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate at once because a view made in code gets no such call from the
     * framework; skipping it would leave title null and make bind throw.
     */
    public static LeagueSectionTitleView build(Context context) {
        LeagueSectionTitleView_ instance = new LeagueSectionTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueSectionTitleView build(Context context, AttributeSet attrs) {
        LeagueSectionTitleView_ instance = new LeagueSectionTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueSectionTitleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LeagueSectionTitleView_ instance = new LeagueSectionTitleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueSectionTitleView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LeagueSectionTitleView_ instance = new LeagueSectionTitleView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this view's notifier only for the registration and then restores the previous one,
     * so other objects being set up keep their own notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflation must come before the notification, since onViewChanged finds title by id among
        // the children just added.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_profile_league_section_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = (TextView) hasViews.internalFindViewById(R.id.title);
    }

}
