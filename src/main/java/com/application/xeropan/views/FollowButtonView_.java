/*
 * Concrete follow button that inflates view_follow_button into itself, binds root, text and pipe,
 * and then calls init(), which applies any state set before binding. The constructors only
 * register this view for binding; inflation happens in onFinishInflate, reached from the build
 * factories or from XML inflation.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.R;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowButtonView_ extends FollowButtonView
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, so only this button is told when its own layout has been inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps onFinishInflate from inflating and binding the layout twice if it is called again.
     */
    private boolean alreadyInflated_ = false;

    public FollowButtonView_(Context context) {
        super(context);
        init_();
    }

    public FollowButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FollowButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public FollowButtonView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Buttons created in code are inflated here by calling onFinishInflate directly.
     */
    public static FollowButtonView build(Context context) {
        FollowButtonView_ instance = new FollowButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FollowButtonView build(Context context, AttributeSet attributeSet) {
        FollowButtonView_ instance = new FollowButtonView_(context, attributeSet);
        instance.onFinishInflate();
        return instance;
    }

    public static FollowButtonView build(Context context, AttributeSet attributeSet, int i) {
        FollowButtonView_ instance = new FollowButtonView_(context, attributeSet, i);
        instance.onFinishInflate();
        return instance;
    }

    public static FollowButtonView build(Context context, AttributeSet attributeSet, int i, int j) {
        FollowButtonView_ instance = new FollowButtonView_(context, attributeSet, i, j);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registers this button with its own notifier, then restores whichever notifier was
        // current so that nesting during construction is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_follow_button, this);
            // Triggers onViewChanged below, which binds the views.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        text = ((AutofitTextView) hasViews.internalFindViewById(R.id.text));
        pipe = ((ImageView) hasViews.internalFindViewById(R.id.pipe));
        // Called only after all three fields are set, since init() may call changeState, which
        // uses them.
        init();
    }
}
