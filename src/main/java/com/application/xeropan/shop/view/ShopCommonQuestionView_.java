/*
 * Extends ShopCommonQuestionView so that it inflates view_shop_common_question into itself and
 * looks up title and text once inflation finishes. Constructors register the instance with its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, whose
 * onViewChanged assigns the two fields. Instances created in code go through build, which calls
 * onFinishInflate itself.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopCommonQuestionView_
        extends ShopCommonQuestionView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public ShopCommonQuestionView_(Context context) {
        super(context);
        init_();
    }

    public ShopCommonQuestionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShopCommonQuestionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ShopCommonQuestionView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Returns a view with its layout inflated and its fields set. A bare constructor call leaves
     * title and text null until onFinishInflate runs.
     */
    public static ShopCommonQuestionView build(Context context) {
        ShopCommonQuestionView_ instance = new ShopCommonQuestionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopCommonQuestionView build(Context context, AttributeSet attrs) {
        ShopCommonQuestionView_ instance = new ShopCommonQuestionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopCommonQuestionView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShopCommonQuestionView_ instance = new ShopCommonQuestionView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopCommonQuestionView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ShopCommonQuestionView_ instance = new ShopCommonQuestionView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this instance's notifier only while registering this listener with it, then
     * restores the previous notifier.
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
        // The flag stops a repeat call from inflating the layout again, which would add a
        // duplicate set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's views as children of this frame, so the lookups in
            // onViewChanged search inside this view.
            inflate(getContext(), R.layout.view_shop_common_question, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        text = (TextView) hasViews.internalFindViewById(R.id.text);
    }

}
