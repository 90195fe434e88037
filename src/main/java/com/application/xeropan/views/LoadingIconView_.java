/*
 * Inflates view_loading_icon into LoadingIconView and binds loadingView. Each constructor
 * registers this view on its own notifier. The first call to onFinishInflate adds the layout as
 * children and fires that notifier, so onViewChanged binds loadingView and then calls init() to
 * show the spinner. The build factories call onFinishInflate themselves, because a view created in
 * code gets no such call from the framework.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingIconView_
    extends LoadingIconView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a second onFinishInflate call skip re-adding the layout and re-running init().
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoadingIconView_(Context context) {
        super(context);
        init_();
    }

    public LoadingIconView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoadingIconView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LoadingIconView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static LoadingIconView build(Context context) {
        LoadingIconView_ instance = new LoadingIconView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LoadingIconView build(Context context, AttributeSet attrs) {
        LoadingIconView_ instance = new LoadingIconView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoadingIconView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LoadingIconView_ instance = new LoadingIconView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LoadingIconView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LoadingIconView_ instance = new LoadingIconView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // replaceNotifier hands back the current notifier; restoring it right after registration
        // keeps an enclosing view's notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout as children; must precede the notification so findViewById can find
            // loadingView.
            inflate(getContext(), R.layout.view_loading_icon, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.loadingView = ((CircularProgressView) hasViews.internalFindViewById(R.id.loadingView));
        // Called only after loadingView is assigned, since init() sets its visibility.
        init();
    }

}
