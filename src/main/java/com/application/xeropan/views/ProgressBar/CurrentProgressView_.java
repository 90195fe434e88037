/*
 * Wires CurrentProgressView to its layout: it inflates view_current_progress into itself, looks up
 * root and then calls init, which builds the progress bar. Each constructor registers the instance
 * as a listener on its own notifier, and onFinishInflate inflates the layout and fires that
 * notifier once. The static build methods create an instance in code and call onFinishInflate
 * themselves, since no layout inflater will do it for them.
 */
package com.application.xeropan.views.ProgressBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.application.xeropan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrentProgressView_
        extends CurrentProgressView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CurrentProgressView_(Context context) {
        super(context);
        init_();
    }

    public CurrentProgressView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CurrentProgressView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CurrentProgressView build(Context context) {
        CurrentProgressView_ instance_ = new CurrentProgressView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CurrentProgressView build(Context context, AttributeSet attrs) {
        CurrentProgressView_ instance_ = new CurrentProgressView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static CurrentProgressView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CurrentProgressView_ instance_ = new CurrentProgressView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Swaps in this instance's notifier so that the static register call attaches this listener to
     * it, then restores whichever notifier was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_current_progress, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only root is looked up here; the progress bar is created in code when init calls
        // refresh.
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        init();
    }
}
