/*
 * Adds the layout, injected managers and click wiring to LibraryButtonView. Each constructor runs
 * init_(), which registers this view as the listener on its own notifier and fills
 * analyticsManager and resourceManager from context-bound singletons. The view is only filled in
 * when onFinishInflate runs. That call adds view_library_button as children, then fires the
 * notifier once. onViewChanged then binds each child to its inherited field, makes a click on root
 * call handleButtonClick, and finally runs the superclass init().
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.net.AnalyticsManager_;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LibraryButtonView_
    extends LibraryButtonView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is added only once, even when both build and
     * the framework call it.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier; it holds only this view as listener, so firing it reaches
     * onViewChanged here and nowhere else.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LibraryButtonView_(Context context) {
        super(context);
        init_();
    }

    public LibraryButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LibraryButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LibraryButtonView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from the framework, so each build calls it
     * directly; the returned view already has its children bound and init() run.
     */
    public static LibraryButtonView build(Context context) {
        LibraryButtonView_ instance = new LibraryButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LibraryButtonView build(Context context, AttributeSet attrs) {
        LibraryButtonView_ instance = new LibraryButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LibraryButtonView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LibraryButtonView_ instance = new LibraryButtonView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LibraryButtonView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LibraryButtonView_ instance = new LibraryButtonView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // replaceNotifier returns the notifier that was current, so registration lands on this
        // instance's notifier; restoring the previous one afterwards leaves any enclosing view's
        // registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned in the constructor, before inflation, so both managers are already set when
        // init() runs from onViewChanged.
        analyticsManager = AnalyticsManager_.getInstance_(getContext());
        resourceManager = ResourceManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so a mismatched id and type surfaces as a ClassCastException where
     * the caller assigns the result.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's views are attached as children of this view, which is what findViewById
            // searches in onViewChanged.
            inflate(getContext(), R.layout.view_library_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every invocation, including repeated ones that skip the inflate branch.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        this.contentRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contentRoot));
        this.card = ((CardView) hasViews.internalFindViewById(R.id.card));
        this.buttonIcon = ((ImageView) hasViews.internalFindViewById(R.id.buttonIcon));
        this.title = ((TextView) hasViews.internalFindViewById(R.id.title));
        this.description = ((TextView) hasViews.internalFindViewById(R.id.description));
        this.progressView = ((CircularProgressView) hasViews.internalFindViewById(R.id.progressView));
        this.badge = ((ImageView) hasViews.internalFindViewById(R.id.badge));
        this.buttonHintText = ((TextView) hasViews.internalFindViewById(R.id.buttonHintText));
        this.buttonHintContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.buttonHintContainer));
        // A layout without R.id.root leaves root null, and then no click handling is wired.
        if (root!= null) {
            root.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LibraryButtonView_ .this.handleButtonClick();
                }

            });
        }
        // Runs last, after every field and the click listener are in place.
        init();
    }

}
