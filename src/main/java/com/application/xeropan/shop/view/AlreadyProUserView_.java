/*
 * Builds the concrete AlreadyProUserView. Each constructor injects the application and the two
 * managers and registers this object for view callbacks. onFinishInflate inflates
 * view_already_pro_user once, then binds the three views and runs init, in that order. The build
 * factories call onFinishInflate directly, so a view made in code is ready at once; a view
 * inflated from XML gets the same call from the framework.
 */
package com.application.xeropan.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlreadyProUserView_ extends AlreadyProUserView implements HasViews, OnViewChangedListener {
    /**
     * Stops the layout from being inflated twice, since both build and the framework may call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AlreadyProUserView build(Context context) {
        AlreadyProUserView_ instance = new AlreadyProUserView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static AlreadyProUserView build(Context context, AttributeSet attrs) {
        AlreadyProUserView_ instance = new AlreadyProUserView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AlreadyProUserView build(Context context, AttributeSet attrs, int defStyleAttr) {
        AlreadyProUserView_ instance = new AlreadyProUserView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static AlreadyProUserView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        AlreadyProUserView_ instance = new AlreadyProUserView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public AlreadyProUserView_(Context context) {
        super(context);
        init_();
    }

    public AlreadyProUserView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AlreadyProUserView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public AlreadyProUserView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        // Registration goes to whichever notifier is current. This instance's notifier is swapped
        // in for the registration, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        salesFlowManager = SalesFlowManager_.getInstance_(getContext());
        sessionManager = SessionManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflating adds the layout's children to this view. notifyViewChanged then calls
        // onViewChanged with those children in place.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_already_pro_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        alreadyProUserTitle = (ShopSectionTitleView) hasViews.internalFindViewById(R.id.alreadyProUserTitle);
        alreadyProUserText = (TextView) hasViews.internalFindViewById(R.id.alreadyProUserText);
        renewSubscriptionButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.renewSubscriptionButton);
        // init runs only after the view fields are set, because it uses the title view.
        init();
    }

    @Override
    protected void showErrorToast() {
        // Posts the toast to the main thread with no delay, so showErrorToast may be called from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AlreadyProUserView_.super.showErrorToast();
            }
        }, 0L);
    }
}
