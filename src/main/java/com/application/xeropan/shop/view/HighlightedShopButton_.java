/*
 * Builds the concrete HighlightedShopButton. Each constructor registers this object on its own
 * notifier, and onFinishInflate inflates view_shop_button_highlighted once and fills the inherited
 * view fields through onViewChanged. Taps on the root view go to buttonClick. bind is posted to
 * the main thread, so the button has not changed yet when a call returns. The build factories
 * inflate straight away, so a button created in code is ready at once.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

public final class HighlightedShopButton_ extends HighlightedShopButton implements HasViews, OnViewChangedListener {
    /**
     * Stops the highlighted layout from being inflated twice when build and the framework both
     * call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static HighlightedShopButton build(Context context) {
        HighlightedShopButton_ instance = new HighlightedShopButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static HighlightedShopButton build(Context context, AttributeSet attrs) {
        HighlightedShopButton_ instance = new HighlightedShopButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HighlightedShopButton build(Context context, AttributeSet attrs, int defStyleAttr) {
        HighlightedShopButton_ instance = new HighlightedShopButton_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static HighlightedShopButton build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        HighlightedShopButton_ instance = new HighlightedShopButton_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public HighlightedShopButton_(Context context) {
        super(context);
        init_();
    }

    public HighlightedShopButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HighlightedShopButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public HighlightedShopButton_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        // The listener registers on the current notifier, so this instance's notifier is swapped
        // in for the call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are added to this view, and notifyViewChanged then hands them
            // to onViewChanged.
            inflate(getContext(), R.layout.view_shop_button_highlighted, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This layout must use the same ids as the plain button's layout; any id it lacks leaves
        // the matching inherited field null.
        shimmerLayout = (ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout);
        buttonRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.buttonRoot);
        buttonTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.buttonTitle);
        monthTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.monthTitle);
        progressBar = (CircularProgressView) hasViews.internalFindViewById(R.id.progressBar);
        simpleMonthTitle = (TextView) hasViews.internalFindViewById(R.id.simpleMonthTitle);
        // Without a root view no click listener is set, and the button cannot be tapped.
        if (buttonRoot != null) {
            buttonRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HighlightedShopButton_.this.buttonClick();
                }
            });
        }
    }

    @Override
    public void bind(final ShopButtonCallback callbacks, final BillingVM billingVM, final int counter, final boolean buy) {
        // Defers the superclass bind to the main thread with the same four arguments, so callers
        // on any thread can use it without touching views directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HighlightedShopButton_.super.bind(callbacks, billingVM, counter, buy);
            }
        }, 0L);
    }
}
