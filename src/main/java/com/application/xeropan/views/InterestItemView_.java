/*
 * Concrete subclass that inflates the interest tile layout into itself and assigns the parent's
 * annotated view fields. Constructors register this object with a private notifier. build calls
 * onFinishInflate, which inflates once and fires the notifier, and onViewChanged then looks up the
 * icon, badge, name, container and root. Here, unlike the notification row, no init hook runs
 * after the lookup.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InterestItemView_
    extends InterestItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier with this view as its listener, so firing it fills only this tile's
     * fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps inflation to one time, since onFinishInflate can run from build and again from the
     * framework for XML-declared views.
     */
    private boolean alreadyInflated_ = false;

    public InterestItemView_(Context context) {
        super(context);
        init_();
    }

    public InterestItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InterestItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Preferred way to create a tile in code: it returns an inflated tile whose fields are set,
     * ready for bind.
     */
    public static InterestItemView build(Context context) {
        InterestItemView_ instance = new InterestItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static InterestItemView build(Context context, AttributeSet attrs) {
        InterestItemView_ instance = new InterestItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InterestItemView build(Context context, AttributeSet attrs, int defStyle) {
        InterestItemView_ instance = new InterestItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Temporarily installs this tile's notifier so the static register call attaches to it,
        // then restores the previous notifier so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so the caller's expected type must match the layout's view type.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_interest_item, this);
            // Runs onViewChanged now that the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Until this method runs, bind and check would find null fields.
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        interestItemBadge = ((ImageView) hasViews.internalFindViewById(R.id.interestItemBadge));
        name = ((AutofitTextView) hasViews.internalFindViewById(R.id.name));
        iconContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.iconContainer));
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
    }

}
