/*
 * A final subclass of Number8TutorialView that inflates view_tutorial_number_8 into itself, binds
 * the arrow, drawerView, tutorialContainer and arrowContainer fields by id, and sends the
 * UI-thread methods through UiThreadExecutor. Each constructor registers the instance as a
 * listener on its own OnViewChangedNotifier. Later, onFinishInflate inflates the layout and fires
 * that notifier, which calls onViewChanged to fill the fields. The static build methods perform
 * that second step for instances created in code.
 */
package com.application.xeropan.views.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.xeropan.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Number8TutorialView_ extends Number8TutorialView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate is called by both build and
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier private to this instance; onFinishInflate fires it once to trigger field binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number8TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number8TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number8TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Number8TutorialView_(Builder builder) {
        super(builder);
        init_();
    }

    /**
     * A view created with new is not inflated from XML, so it does not receive onFinishInflate
     * from an inflater. build calls it so the children exist and the fields are bound before the
     * view is returned.
     */
    public static Number8TutorialView build(Context context) {
        Number8TutorialView_ instance = new Number8TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number8TutorialView build(Context context, AttributeSet attrs) {
        Number8TutorialView_ instance = new Number8TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number8TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        Number8TutorialView_ instance = new Number8TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Number8TutorialView build(Builder builder) {
        Number8TutorialView_ instance = new Number8TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Temporarily makes this instance's notifier the current one so that
     * registerOnViewChangedListener attaches this view to it. The previous notifier is then
     * restored so other views under construction are not affected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: if an id names a view of another type, the ClassCastException surfaces at
     * the assignment in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflates into this view as parent and then binds the fields; the flag keeps later calls
        // from adding a second copy of the children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tutorial_number_8, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every invocation, including repeats that skip inflation.
        super.onFinishInflate();
    }

    /**
     * Runs once from notifyViewChanged; until then all four fields are null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        arrow = hasViews.internalFindViewById(R.id.arrow);
        drawerView = hasViews.internalFindViewById(R.id.drawerView);
        tutorialContainer = hasViews.internalFindViewById(R.id.tutorialContainer);
        arrowContainer = hasViews.internalFindViewById(R.id.arrowContainer);
    }

    /**
     * Hands the parent body to UiThreadExecutor with a zero delay, so a call from any thread
     * animates on the main thread.
     */
    @Override
    public void hideImages() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number8TutorialView_.super.hideImages();
            }
        }, 0);
    }

    /**
     * Same main-thread routing as hideImages, with the activity captured for the deferred call.
     */
    @SuppressLint("NewApi")
    @Override
    public void removeTutorialView(final Activity activity) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number8TutorialView_.super.removeTutorialView(activity);
            }
        }, 0);
    }

    /**
     * Same main-thread routing as hideImages.
     */
    @Override
    public void showImages() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number8TutorialView_.super.showImages();
            }
        }, 0);
    }
}
