/*
 * Extends ShopButton so that its child views are looked up by id and its click handler is wired
 * once the view finishes inflating, and so that bind goes through the main-thread queue. Each
 * constructor registers the instance with its own change notifier. The first onFinishInflate fires
 * that notifier, whose onViewChanged fills the view fields. The build factories serve buttons
 * created in code, which the framework never passes through onFinishInflate.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.shop.model.BillingVM;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopButton_
        extends ShopButton
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier with only this view registered, so notifying it runs just this
     * object's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the view lookup and listener wiring to at most once per instance, even when
     * onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    public ShopButton_(Context context) {
        super(context);
        init_();
    }

    public ShopButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShopButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ShopButton_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate by hand, so the returned button already has its child references and
     * click listener set.
     */
    public static ShopButton build(Context context) {
        ShopButton_ instance = new ShopButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopButton build(Context context, AttributeSet attrs) {
        ShopButton_ instance = new ShopButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopButton build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShopButton_ instance = new ShopButton_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopButton build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ShopButton_ instance = new ShopButton_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current just long enough for the static register call to
     * attach this listener to it, then restores the previous notifier unchanged.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The superclass bind does not run inline: it is queued to the main thread with no delay, so
     * the button may update only after this method returns.
     */
    public void bind(final ShopButtonCallback shopButtonCallback, final BillingVM billingVM, final int position, final boolean isPro) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopButton_.super.bind(shopButtonCallback, billingVM, position, isPro);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Only the first call notifies. No layout is inflated here, so the lookups find whatever
        // children the view already holds.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        shimmerLayout = (ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout);
        buttonRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.buttonRoot);
        buttonTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.buttonTitle);
        monthTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.monthTitle);
        progressBar = (CircularProgressView) hasViews.internalFindViewById(R.id.progressBar);
        simpleMonthTitle = (TextView) hasViews.internalFindViewById(R.id.simpleMonthTitle);
        // A missing buttonRoot leaves the button without a click handler instead of throwing. When
        // present, its clicks are routed to buttonClick.
        if (buttonRoot != null) {
            buttonRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopButton_.this.buttonClick();
                }
            });
        }
    }

}
