/*
 * Builds the concrete BaseShopButton. It inflates view_shop_button once, fills the inherited view
 * fields from the layout's ids and routes taps on the root view to buttonClick. bind is posted to
 * the main thread, so it can be called from any thread, but the button has not changed yet when
 * bind returns. The build factories inflate straight away, for buttons created in code.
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

public final class BaseShopButton_ extends BaseShopButton implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static BaseShopButton build(Context context) {
        BaseShopButton_ instance = new BaseShopButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseShopButton build(Context context, AttributeSet attrs) {
        BaseShopButton_ instance = new BaseShopButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseShopButton build(Context context, AttributeSet attrs, int defStyleAttr) {
        BaseShopButton_ instance = new BaseShopButton_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseShopButton build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        BaseShopButton_ instance = new BaseShopButton_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public BaseShopButton_(Context context) {
        super(context);
        init_();
    }

    public BaseShopButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BaseShopButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public BaseShopButton_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * There are no beans to inject here. The notifier swap only registers this object on its own
     * notifier, so that onViewChanged is called after inflation.
     */
    private void init_() {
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
            // Inflation happens once per instance; later onFinishInflate calls only reach the
            // superclass.
            inflate(getContext(), R.layout.view_shop_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field belongs to ShopButton. An id missing from the layout leaves its field null.
        shimmerLayout = (ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout);
        buttonRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.buttonRoot);
        buttonTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.buttonTitle);
        monthTitle = (AppCompatTextView) hasViews.internalFindViewById(R.id.monthTitle);
        progressBar = (CircularProgressView) hasViews.internalFindViewById(R.id.progressBar);
        simpleMonthTitle = (TextView) hasViews.internalFindViewById(R.id.simpleMonthTitle);
        // Without a root view no click listener is set, and taps on the button do nothing.
        if (buttonRoot != null) {
            buttonRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseShopButton_.this.buttonClick();
                }
            });
        }
    }

    @Override
    public void bind(final ShopButtonCallback callbacks, final BillingVM billingVM, final int counter, final boolean buy) {
        // The four arguments are captured and passed unchanged to the superclass bind when the
        // posted task runs on the main thread. The caller gets no signal when that has happened.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaseShopButton_.super.bind(callbacks, billingVM, counter, buy);
            }
        }, 0L);
    }
}
