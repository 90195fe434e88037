/*
 * Inflates the island loading layout into an IslandLoadingView subclass and copies its child views
 * into the parent's fields. Each constructor registers the instance as a listener on its own
 * notifier. The first call to onFinishInflate inflates the layout, then fires that notifier, which
 * runs onViewChanged to look up the children by id. The static build methods are for creating the
 * view in code: they construct it and call onFinishInflate themselves. The framework calls
 * onFinishInflate only after inflating from XML.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IslandLoadingView_
        extends IslandLoadingView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated and the fields are bound at most once, even if
     * onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier. init_ registers this view on it, so notifyViewChanged reaches this
     * object's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IslandLoadingView_(Context context) {
        super(context);
        init_();
    }

    public IslandLoadingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IslandLoadingView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public IslandLoadingView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because no XML inflation happens here. Without it the children
     * and fields would stay empty.
     */
    public static IslandLoadingView build(Context context) {
        IslandLoadingView_ instance = new IslandLoadingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static IslandLoadingView build(Context context, AttributeSet attrs) {
        IslandLoadingView_ instance = new IslandLoadingView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IslandLoadingView build(Context context, AttributeSet attrs, int defStyleAttr) {
        IslandLoadingView_ instance = new IslandLoadingView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static IslandLoadingView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        IslandLoadingView_ instance = new IslandLoadingView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration below attaches to it.
        // Then the earlier notifier is put back, so views being built around this one keep their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast. A view of the wrong type only fails at the cast in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding go before super.onFinishInflate, so the fields are already set
        // when the parent's version runs.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_island_loading, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for any id missing from the layout, so the matching field
        // stays null. titleTopShimmer is assigned without a cast, so the field's own type decides
        // the cast.
        loadingRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.loadingRoot);
        loadingHeader = (FrameLayout) hasViews.internalFindViewById(R.id.loadingHeader);
        titleImage = (ImageView) hasViews.internalFindViewById(R.id.titleImage);
        loadingIllustrationBg = (ImageView) hasViews.internalFindViewById(R.id.loadingIllustrationBg);
        loadingIllustrationContent = (ImageView) hasViews.internalFindViewById(R.id.loadingIllustrationContent);
        loadingTitleContainer = (LinearLayout) hasViews.internalFindViewById(R.id.loadingTitleContainer);
        scalableRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.scalableRoot);
        titleShimmer = (ShimmerFrameLayout) hasViews.internalFindViewById(R.id.titleShimmer);
        titleTopShimmer = hasViews.internalFindViewById(R.id.titleTopShimmer);
    }
}
