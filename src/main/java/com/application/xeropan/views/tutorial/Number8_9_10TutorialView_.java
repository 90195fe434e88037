/*
 * A final subclass of Number8_9_10TutorialView that inflates view_tutorial_number_8_9_10 into
 * itself and binds its seven child fields by id. Calls to showImages, hideImages and
 * removeTutorialView are routed to the main thread. Each constructor registers the instance as a
 * listener on its own OnViewChangedNotifier. Later, onFinishInflate inflates the layout and fires
 * that notifier, whose onViewChanged callback fills the fields. The static build methods run that
 * step for instances made in code, and the fields stay null until it has run.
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

public final class Number8_9_10TutorialView_ extends Number8_9_10TutorialView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time when onFinishInflate is called by both
     * build and the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance; firing it once triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number8_9_10TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number8_9_10TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number8_9_10TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Number8_9_10TutorialView_(Builder builder) {
        super(builder);
        init_();
    }

    /**
     * A view created with new gets no onFinishInflate from a layout inflater, so build calls it
     * before returning. Without that call the children would be missing and the fields null.
     */
    public static Number8_9_10TutorialView build(Context context) {
        Number8_9_10TutorialView_ instance = new Number8_9_10TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number8_9_10TutorialView build(Context context, AttributeSet attrs) {
        Number8_9_10TutorialView_ instance = new Number8_9_10TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number8_9_10TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        Number8_9_10TutorialView_ instance = new Number8_9_10TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Number8_9_10TutorialView build(Builder builder) {
        Number8_9_10TutorialView_ instance = new Number8_9_10TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this instance's notifier only while registering the listener, then restores the
     * previous one so the registration does not leak to other views.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast; a view id whose type does not match the field fails with ClassCastException
     * in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Inflates into this view and binds once; later calls only reach super.onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tutorial_number_8_9_10, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        drawerView = hasViews.internalFindViewById(R.id.drawerView);
        tutorialContainer = hasViews.internalFindViewById(R.id.tutorialContainer);
        arrowContainer = hasViews.internalFindViewById(R.id.arrowContainer);
        doctor = hasViews.internalFindViewById(R.id.doctor);
        arrow = hasViews.internalFindViewById(R.id.arrow);
        text = hasViews.internalFindViewById(R.id.text);
        textContainer = hasViews.internalFindViewById(R.id.textContainer);
    }

    /**
     * Queues the parent's hideImages through UiThreadExecutor with zero delay so it executes on
     * the main thread. This covers the call from completePurchase as well.
     */
    @Override
    public void hideImages() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number8_9_10TutorialView_.super.hideImages();
            }
        }, 0);
    }

    /**
     * Main-thread routing for removal, with the activity captured for the later call.
     */
    @SuppressLint("NewApi")
    @Override
    public void removeTutorialView(final Activity activity) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number8_9_10TutorialView_.super.removeTutorialView(activity);
            }
        }, 0);
    }

    /**
     * Also used by the layout listener in init, so the fade-in there runs through UiThreadExecutor
     * rather than inline.
     */
    @Override
    public void showImages() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number8_9_10TutorialView_.super.showImages();
            }
        }, 0);
    }
}
