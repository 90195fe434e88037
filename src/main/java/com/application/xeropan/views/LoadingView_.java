/*
 * Inflates view_loading into LoadingView and binds its children. Each constructor registers this
 * view on its own notifier. The first onFinishInflate call adds the layout and fires the notifier,
 * so onViewChanged binds all nine child fields and then calls setup() to load the text arrays.
 * Theming is not done here: callers still need init(level) before the screen shows island colours
 * and text.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingView_
    extends LoadingView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against re-adding the layout when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoadingView_(Context context) {
        super(context);
        init_();
    }

    public LoadingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoadingView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate so that a code-created instance has its children and text arrays ready
     * before init(level).
     */
    public static LoadingView build(Context context) {
        LoadingView_ instance = new LoadingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LoadingView build(Context context, AttributeSet attrs) {
        LoadingView_ instance = new LoadingView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoadingView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LoadingView_ instance = new LoadingView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The swap routes registerOnViewChangedListener to this instance's notifier; the old
        // notifier is put back right after.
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
            // Children must exist before the notification, because onViewChanged looks them up by
            // id.
            inflate(getContext(), R.layout.view_loading, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        this.loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.loadingContainer));
        this.loadingDescription = ((TextView) hasViews.internalFindViewById(R.id.loadingDescription));
        this.loadingTitle = ((TextView) hasViews.internalFindViewById(R.id.loadingTitle));
        this.loadingText = ((TextView) hasViews.internalFindViewById(R.id.loadingText));
        this.continueText = ((TextView) hasViews.internalFindViewById(R.id.continueText));
        this.continueButton = ((LinearLayout) hasViews.internalFindViewById(R.id.continueButton));
        this.bg = ((ImageView) hasViews.internalFindViewById(R.id.bg));
        this.dotProgressBar = ((DotProgressBar) hasViews.internalFindViewById(R.id.dot_progress_bar));
        // Only the arrays are loaded here; colours, texts and visibility stay as the layout
        // defines them until init(level).
        setup();
    }

}
