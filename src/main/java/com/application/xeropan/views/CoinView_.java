/*
 * Subclass that makes CoinView usable. Each constructor registers the view with its own change
 * notifier. onFinishInflate inflates view_coin into the view and notifies, which runs
 * onViewChanged to look up coinText and call init. The static build methods create an instance and
 * call onFinishInflate themselves, since no XML inflater will; when the view comes from XML the
 * framework makes that call instead.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoinView_ extends CoinView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time when onFinishInflate is reached more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CoinView_(Context context) {
        super(context);
        init_();
    }

    public CoinView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CoinView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CoinView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static CoinView build(Context context) {
        CoinView_ instance = new CoinView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CoinView build(Context context, AttributeSet attrs) {
        CoinView_ instance = new CoinView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CoinView build(Context context, AttributeSet attrs, int defStyle) {
        CoinView_ instance = new CoinView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CoinView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        CoinView_ instance = new CoinView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier only while registering, so the listener lands on this
        // instance and the notifier that was current before, such as one of an enclosing view
        // still being built, is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_coin, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        coinText = ((TextView) hasViews.internalFindViewById(R.id.coinText));
        // init formats the count read in the constructor, so any XML attribute value is already
        // applied by this point.
        init();
    }

}
