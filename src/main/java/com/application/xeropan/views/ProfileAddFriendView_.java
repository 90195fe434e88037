/*
 * Inflates the add-friend layout into itself, binds its five child views by id, runs init, and
 * moves bind and startPulseAnim onto the main thread. Construction registers the instance on its
 * own view-changed notifier, and the first onFinishInflate inflates the layout and fires that
 * notifier. The static build methods call onFinishInflate directly for views made in code.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.ProfileFriendVM;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileAddFriendView_
        extends ProfileAddFriendView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated and the views are bound only on the first onFinishInflate,
     * whether that call comes from build or from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ProfileAddFriendView build(Context context) {
        ProfileAddFriendView_ instance = new ProfileAddFriendView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileAddFriendView build(Context context, AttributeSet attrs) {
        ProfileAddFriendView_ instance = new ProfileAddFriendView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileAddFriendView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProfileAddFriendView_ instance = new ProfileAddFriendView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileAddFriendView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ProfileAddFriendView_ instance = new ProfileAddFriendView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public ProfileAddFriendView_(Context context) {
        super(context);
        init_();
    }

    public ProfileAddFriendView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileAddFriendView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ProfileAddFriendView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        // Installs this instance's notifier as the static current one only while the listener is
        // registered, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void bind(ProfileFriendVM profileFriendVM) {
        // Queues the real bind on the main thread with no delay, so isLoading and the views change
        // after this call returns, not during it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileAddFriendView_.super.bind(profileFriendVM);
            }
        }, 0L);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the assigned field type decides T.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The static inflate inherited from View attaches the layout under this view, which is
            // a LinearLayout through ProfileFriendBaseView.
            LinearLayout.inflate(getContext(), R.layout.view_profile_add_friend, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is bound before init runs, so the flag init sets is true only when the views
        // exist.
        root = (ConstraintLayout) hasViews.internalFindViewById(R.id.root);
        text = (TextView) hasViews.internalFindViewById(R.id.text);
        addFriendImage = (ImageView) hasViews.internalFindViewById(R.id.addFriendImage);
        loadingView = (CircularProgressView) hasViews.internalFindViewById(R.id.loadingView);
        container = (FrameLayout) hasViews.internalFindViewById(R.id.container);
        init();
    }

    @Override
    public void startPulseAnim() {
        // Also queued, so inside setLoading(false) the pulse starts after the visibility changes.
        // It checks isLoading when it runs, not when it was requested.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileAddFriendView_.super.startPulseAnim();
            }
        }, 0L);

    }
}
