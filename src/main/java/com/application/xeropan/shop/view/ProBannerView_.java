/*
 * Subclass that carries out ProBannerView's AndroidAnnotations wiring. Each constructor fetches
 * the application and the SalesFlowManager bean. The first onFinishInflate inflates
 * view_pro_banner into this view, binds its child views and calls init. The static build methods
 * serve code that creates the banner directly, where no layout inflater calls onFinishInflate, so
 * they call it themselves. countDown and setProBannerVisibility are overridden to run the parent
 * versions on the main thread.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.shop.logic.SalesFlowManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProBannerView_
    extends ProBannerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate so that the layout is inflated and bound only once, however
     * many times that method is called.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProBannerView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public ProBannerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ProBannerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProBannerView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // Listeners registered while this view's notifier is current, this view included, receive
        // its later notifyViewChanged. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        salesFlowManager = SalesFlowManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Calls onFinishInflate itself because a view constructed in code never gets that call from an
     * inflater; the same holds for each build overload.
     */
    public static ProBannerView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ProBannerView_ instance = new ProBannerView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public static ProBannerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProBannerView_ instance = new ProBannerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ProBannerView build(Context context, AttributeSet attrs) {
        ProBannerView_ instance = new ProBannerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProBannerView build(Context context) {
        ProBannerView_ instance = new ProBannerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding happen before super.onFinishInflate, so the parent already has its
        // child views at that point. Repeat calls go straight to super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.view_pro_banner, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every child view is bound before init runs, so init can use them.
        bannerText = hasViews.internalFindViewById(R.id.bannerText);
        bannerSecondaryText = hasViews.internalFindViewById(R.id.bannerSecondaryText);
        remainingTimeCounter = hasViews.internalFindViewById(R.id.remainingTimeCounter);
        bannerButton = hasViews.internalFindViewById(R.id.bannerButton);
        notchContainer = hasViews.internalFindViewById(R.id.notchContainer);
        root = hasViews.internalFindViewById(R.id.root);
        shadow = hasViews.internalFindViewById(R.id.shadow);
        bannerIcon = hasViews.internalFindViewById(R.id.bannerIcon);
        textContainer = hasViews.internalFindViewById(R.id.textContainer);
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        init();
    }

    @Override
    protected void countDown(final long seconds, final XActivity activity) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProBannerView_.super.countDown(seconds, activity);
            }

        }
        , 0L);
    }

    @Override
    protected void setProBannerVisibility(final int from, final int to) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProBannerView_.super.setProBannerVisibility(from, to);
            }

        }
        , 0L);
    }

}
