/*
 * Makes BuyButtonView fill itself from R.layout.view_buy_button. Each constructor registers the
 * instance with its own notifier. The first onFinishInflate inflates the layout and fires that
 * notifier. Its callback, onViewChanged, looks up the five views by id and then calls init, so the
 * label's autosizing is configured only once the text field exists. The build factories call
 * onFinishInflate themselves, so views made in code match views inflated from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyButtonView_ extends BuyButtonView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate runs twice, for example build
     * followed by the framework callback.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BuyButtonView_(Context context) {
        super(context);
        init_();
    }

    public BuyButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BuyButtonView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public BuyButtonView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static BuyButtonView build(Context context) {
        BuyButtonView_ instance_ = new BuyButtonView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static BuyButtonView build(Context context, AttributeSet attrs) {
        BuyButtonView_ instance_ = new BuyButtonView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static BuyButtonView build(Context context, AttributeSet attrs, int defStyle) {
        BuyButtonView_ instance_ = new BuyButtonView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    public static BuyButtonView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        BuyButtonView_ instance_ = new BuyButtonView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Swaps this instance's notifier in as the current one only for the registration, then
     * restores the previous notifier so nested view construction keeps its own listeners.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Inflating and binding come before super.onFinishInflate, so the parent's handler sees
     * populated fields.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_buy_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and a view of another type throws
        // ClassCastException.
        buyAllContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.buyAllContainer);
        discount = (TextView) hasViews.internalFindViewById(R.id.discount);
        coinValue = (TextView) hasViews.internalFindViewById(R.id.coinValue);
        text = (TextView) hasViews.internalFindViewById(R.id.text);
        coinContainer = (LinearLayout) hasViews.internalFindViewById(R.id.coinContainer);
        // Must follow the lookups above, since init reads the text field.
        init();
    }
}
