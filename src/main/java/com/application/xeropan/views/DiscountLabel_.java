/*
 * Subclass of DiscountLabel that inflates view_discount_label into itself, binds the annotated
 * child-view fields and then calls init. Each constructor runs the parent constructor first, so
 * label style and padding are already resolved, and then registers this instance on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier, which
 * leads to onViewChanged. The static build methods call onFinishInflate themselves for views
 * created in code instead of from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscountLabel_
        extends DiscountLabel
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation so that repeated onFinishInflate calls do not inflate the layout
     * or bind the views again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DiscountLabel_(Context context) {
        super(context);
        init_();
    }

    public DiscountLabel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DiscountLabel_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public DiscountLabel_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the layout and binds the children; an instance
     * made with the constructor alone keeps null child fields.
     */
    public static DiscountLabel build(Context context) {
        DiscountLabel_ instance = new DiscountLabel_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DiscountLabel build(Context context, AttributeSet attrs) {
        DiscountLabel_ instance = new DiscountLabel_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DiscountLabel build(Context context, AttributeSet attrs, int defStyleAttr) {
        DiscountLabel_ instance = new DiscountLabel_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static DiscountLabel build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DiscountLabel_ instance = new DiscountLabel_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * registerOnViewChangedListener adds the listener to whichever notifier is current, so this
     * instance's notifier is swapped in for the registration and the previous one is restored
     * right after.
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

    /**
     * Later calls skip inflation and only reach the parent's onFinishInflate.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_discount_label, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    /**
     * Looks up the four child views by id in the inflated layout, then calls init so the resolved
     * style and padding are applied to them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        contentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.contentContainer));
        rightLabelHeader = ((ImageView) hasViews.internalFindViewById(R.id.rightLabelHeader));
        leftLabelHeader = ((ImageView) hasViews.internalFindViewById(R.id.leftLabelHeader));
        discountText = ((TextView) hasViews.internalFindViewById(R.id.discountText));
        init();
    }
}
