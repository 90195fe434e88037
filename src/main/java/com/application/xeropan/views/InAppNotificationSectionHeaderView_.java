/*
 * Extends InAppNotificationSectionHeaderView to inflate view_in_app_notification_section_header
 * once and bind its title and root fields. It offers only the three constructors of its parent,
 * and each ends in init_, which registers this instance on its own notifier. onFinishInflate
 * inflates the layout and fires the notifier, so onViewChanged can look up both children by id.
 * build does the same for views made in code by calling onFinishInflate right after construction.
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

public final class InAppNotificationSectionHeaderView_
    extends InAppNotificationSectionHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate idempotent, so only the first call inflates and binds.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InAppNotificationSectionHeaderView_(Context context) {
        super(context);
        init_();
    }

    public InAppNotificationSectionHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InAppNotificationSectionHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static InAppNotificationSectionHeaderView build(Context context) {
        InAppNotificationSectionHeaderView_ instance = new InAppNotificationSectionHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static InAppNotificationSectionHeaderView build(Context context, AttributeSet attrs) {
        InAppNotificationSectionHeaderView_ instance = new InAppNotificationSectionHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InAppNotificationSectionHeaderView build(Context context, AttributeSet attrs, int defStyle) {
        InAppNotificationSectionHeaderView_ instance = new InAppNotificationSectionHeaderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier swap limits the registration to this instance's notifier and leaves the
        // previously current notifier in place afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
            inflate(getContext(), R.layout.view_in_app_notification_section_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // title must be bound before the parent's bind runs, because bind reads and writes it.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        root = ((FrameLayout) hasViews.internalFindViewById(R.id.root));
    }

}
