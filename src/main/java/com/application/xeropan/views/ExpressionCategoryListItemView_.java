/*
 * Subclass of ExpressionCategoryListItemView that inflates view_expression_category_list_item into
 * itself, binds every annotated child field and then calls init, so the animator list and the
 * shimmer loader exist before any bind. Each constructor registers the instance on its own
 * notifier. onFinishInflate inflates the layout once and fires that notifier, which reaches
 * onViewChanged. The static build methods call onFinishInflate themselves for instances made in
 * code, and pulseIcon is routed to the UI thread before the parent's animation code runs.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressionCategoryListItemView_ extends ExpressionCategoryListItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation so that later onFinishInflate calls neither inflate the layout
     * again nor bind the views again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressionCategoryListItemView_(Context context) {
        super(context);
        init_();
    }

    public ExpressionCategoryListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExpressionCategoryListItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Only the single-argument parent constructor sets the static colours, so this build variant
     * is the one that assigns them.
     */
    public static ExpressionCategoryListItemView build(Context context) {
        ExpressionCategoryListItemView_ instance = new ExpressionCategoryListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionCategoryListItemView build(Context context, AttributeSet attrs) {
        ExpressionCategoryListItemView_ instance = new ExpressionCategoryListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExpressionCategoryListItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ExpressionCategoryListItemView_ instance = new ExpressionCategoryListItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current only while registering the listener, then restores
     * the previous notifier.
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
     * Inflation and binding happen only on the first call, while the parent's onFinishInflate runs
     * every time.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_expression_category_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Binds each of the fourteen annotated fields by id before calling init. init uses
     * shimmerLayout and shimmerPlaceholder, so they must be bound first.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        iconContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.iconContainer));
        name = ((AutofitTextView) hasViews.internalFindViewById(R.id.name));
        itemLockedIcon = ((ImageView) hasViews.internalFindViewById(R.id.itemLockedIcon));
        expressionItemBadge = ((View) hasViews.internalFindViewById(R.id.expressionItemBadge));
        counterActualValue = ((TextView) hasViews.internalFindViewById(R.id.counterActualValue));
        counterMaxValue = ((TextView) hasViews.internalFindViewById(R.id.counterMaxValue));
        itemTagText = ((TextView) hasViews.internalFindViewById(R.id.itemTagText));
        itemTagContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.itemTagContainer));
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        valuesContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.valuesContainer));
        shimmerPlaceholder = ((ImageView) hasViews.internalFindViewById(R.id.shimmerPlaceholder));
        contentRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.contentRoot));
        init();
    }

    /**
     * Hands the parent's pulseIcon to the UI-thread executor with an empty task id and zero delay,
     * so callers on other threads can use it.
     */
    @Override
    public void pulseIcon() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExpressionCategoryListItemView_.super.pulseIcon();
            }
        }, 0L);
    }
}
