/*
 * Completes ShopSectionTitleView with the wiring its annotations ask for. The constructors load
 * the three string arrays and the ResourceManager instance. Both are ready before the first
 * onFinishInflate inflates view_shop_section_title and notifies onViewChanged. That callback finds
 * title, subTitle and simpleTitle and then calls init(), which reads resourceManager.
 * bindMainTitle and changeMainTitle are overridden to queue the parent's logic on the main thread,
 * so they can be called from any thread.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopSectionTitleView_ extends ShopSectionTitleView implements HasViews, OnViewChangedListener {
    /**
     * Prevents a repeated onFinishInflate from inflating the layout a second time and rebinding
     * the views.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShopSectionTitleView_(Context context) {
        super(context);
        init_();
    }

    public ShopSectionTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShopSectionTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ShopSectionTitleView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ShopSectionTitleView build(Context context) {
        // Calls onFinishInflate directly, since a view made in code never receives the inflater's
        // callback.
        ShopSectionTitleView_ instance = new ShopSectionTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopSectionTitleView build(Context context, AttributeSet attrs) {
        ShopSectionTitleView_ instance = new ShopSectionTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopSectionTitleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ShopSectionTitleView_ instance = new ShopSectionTitleView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ShopSectionTitleView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ShopSectionTitleView_ instance = new ShopSectionTitleView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registers with this view's own notifier while it is the static current one, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        highlightedWords = resources_.getStringArray(R.array.shop_screen_title_highlighted_words);
        shopScreenTrialTitlePartials = resources_.getStringArray(R.array.shop_screen_trial_title_partials);
        highlightedTrialWords = resources_.getStringArray(R.array.shop_screen_trial_title_highlighted_words);
        // Set in the constructor, before onFinishInflate can lead to init(), which reads it.
        resourceManager = ResourceManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_shop_section_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = hasViews.internalFindViewById(R.id.title);
        subTitle = hasViews.internalFindViewById(R.id.subTitle);
        simpleTitle = hasViews.internalFindViewById(R.id.simpleTitle);
        // Runs only after the three views are assigned, so init() and later binds see them.
        init();
    }

    @Override
    public void bindMainTitle(final boolean resizeTitle) {
        // Queues the call onto the main thread with no delay instead of running it inline. Because
        // bindMainTitle dispatches here, the rebind inside the parent's fade-out callback is also
        // queued. It therefore runs after that callback has already started the fade-in.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopSectionTitleView_.super.bindMainTitle(resizeTitle);
            }
        }, 0L);
    }

    @Override
    public void changeMainTitle(final boolean resizeTitle) {
        // Queued the same way; the parameter is passed through as the parent's trialMode.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopSectionTitleView_.super.changeMainTitle(resizeTitle);
            }
        }, 0L);
    }

}
