/*
 * Supplies the layout, view lookups and main-thread dispatch for Number34TutorialView.
 * Constructors register the instance with its own change notifier; onFinishInflate inflates the
 * layout once and notifies, which runs onViewChanged to fill the inherited view fields. The static
 * build methods run both steps for views created in code. showImages, hideImages, init and
 * removeTutorialView each queue the inherited method on the main thread, so they return before its
 * work is done.
 */
package com.application.xeropan.views.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.views.AutoResizeTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Number34TutorialView_
    extends Number34TutorialView
    implements HasViews, OnViewChangedListener {

    /**
     * onFinishInflate can be reached both from build and from the framework after XML inflation;
     * this flag keeps the layout from being added to the view twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number34TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number34TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number34TutorialView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public Number34TutorialView_(Builder builder) {
        super(builder);
        init_();
    }

    /**
     * Views created in code never get onFinishInflate from the framework, so each build calls it
     * to inflate the layout and bind the fields before returning the instance.
     */
    public static Number34TutorialView build(Context context) {
        Number34TutorialView_ instance = new Number34TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number34TutorialView build(Context context, AttributeSet attrs) {
        Number34TutorialView_ instance = new Number34TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number34TutorialView build(Context context, AttributeSet attrs, int defStyleAttr) {
        Number34TutorialView_ instance = new Number34TutorialView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static Number34TutorialView build(Builder builder) {
        Number34TutorialView_ instance = new Number34TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps this view's notifier in as the static current one so registerOnViewChangedListener
        // adds this view to it, then restores the previous notifier so an outer registration in
        // progress is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void hideImages() {
        // Queues the inherited hideImages on the main thread with no delay and returns at once; it
        // runs on a later pass of the main looper.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number34TutorialView_.super.hideImages();
            }
        }
        , 0);

    }

    @Override
    public void init() {
        // Because init is queued too, the text is set and the layout listener registered only
        // after the current main-thread task ends, not when init returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number34TutorialView_.super.init();
            }
        }
        , 0);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's requested type; a mismatch surfaces only where the result
        // is cast or used as that type.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tutorial_number_34, this);
            // Runs onViewChanged through the notifier registered in init_, so the fields are bound
            // right after the layout is added and before super.onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if the layout lacks that id; no click handler is bound here, so
        // dismissal goes only through onTouch.
        drawerView = ((DrawerView) hasViews.internalFindViewById(R.id.drawerView));
        tutorialContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.tutorialContainer));
        doctor = ((ImageView) hasViews.internalFindViewById(R.id.doctor));
        textContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.textContainer));
        text = ((AutoResizeTextView) hasViews.internalFindViewById(R.id.text));
    }

    @SuppressLint({"NewApi"})
    @Override
    public void removeTutorialView(final Activity activity) {
        // activity is final so the queued runnable can capture it; the inherited removal runs
        // later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number34TutorialView_.super.removeTutorialView(activity);
            }
        }
        , 0);

    }

    @Override
    public void showImages() {
        // Queued like hideImages, so the container resize and the animation happen after
        // showImages has returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number34TutorialView_.super.showImages();
            }
        }
        , 0);

    }

}
