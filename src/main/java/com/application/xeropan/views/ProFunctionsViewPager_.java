/*
 * Binds the pager widget and its indicator from the layout, then starts pager setup. Construction
 * registers the instance as a view-changed listener on its own notifier. Inflating the layout in
 * onFinishInflate fires that notifier, which looks up the views by id and calls initViewPager. The
 * static build methods run onFinishInflate themselves, because a view created in code gets no
 * inflation callback from the framework.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ProFunctionsViewPager_
        extends ProFunctionsViewPager
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so that the layout is inflated and the views are bound once, even
     * when a build method and the framework both call it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ProFunctionsViewPager build(Context context) {
        ProFunctionsViewPager_ instance = new ProFunctionsViewPager_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ProFunctionsViewPager build(Context context, AttributeSet attrs) {
        ProFunctionsViewPager_ instance = new ProFunctionsViewPager_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProFunctionsViewPager build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProFunctionsViewPager_ instance = new ProFunctionsViewPager_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ProFunctionsViewPager build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ProFunctionsViewPager_ instance = new ProFunctionsViewPager_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public ProFunctionsViewPager_(Context context) {
        super(context);
        init_();
    }

    public ProFunctionsViewPager_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProFunctionsViewPager_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ProFunctionsViewPager_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        // Swaps this instance's notifier in as the static current one just long enough to register
        // the listener, then restores the previous one. This keeps registrations for other views
        // being built at the same time from being redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type decides T. An id that points to a
        // different widget class fails with ClassCastException where the result is cast.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_auto_swipe_view_pager_with_indicator, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before initViewPager is called, so that method already sees the
        // bound pager and indicator.
        viewPager = (AutoSwipeViewPager) hasViews.internalFindViewById(R.id.viewPager);
        indicator = (ScrollingPagerIndicator) hasViews.internalFindViewById(R.id.indicator);
        initViewPager();
    }
}
