/*
 * A subclass that inflates view_subscription_state_tag into itself and assigns tagContainer,
 * lockIcon and tagText by id. Constructors register the view with a notifier of its own. A build
 * method, or the XML inflater, then calls onFinishInflate, which inflates once and notifies, so
 * onViewChanged runs with the children in place. bind and setStyleForExpressionLearner use those
 * fields, so they must come after that step.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_subscription_state_tag and binds its views.
 */
public final class SubscriptionStateTag_
    extends SubscriptionStateTag
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when both build and the framework reach onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubscriptionStateTag_(Context context) {
        super(context);
        init_();
    }

    public SubscriptionStateTag_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubscriptionStateTag_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use these in code instead of the constructors; they return the view already inflated and
     * bound.
     */
    public static SubscriptionStateTag build(Context context) {
        SubscriptionStateTag_ instance = new SubscriptionStateTag_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SubscriptionStateTag build(Context context, AttributeSet attrs) {
        SubscriptionStateTag_ instance = new SubscriptionStateTag_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubscriptionStateTag build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubscriptionStateTag_ instance = new SubscriptionStateTag_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current only while registering, then restores the previous
     * one so other views are not registered with it.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Inflates the layout once, whether build or the XML inflater calls this first.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_subscription_state_tag, this);
            // Notifies after inflating, so the ids can be found.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the layout; a missing one leaves its field null, and bind fails on
        // first use.
        tagContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.tagContainer));
        lockIcon = ((ImageView) hasViews.internalFindViewById(R.id.lockIcon));
        tagText = ((TextView) hasViews.internalFindViewById(R.id.tagText));
    }

}
