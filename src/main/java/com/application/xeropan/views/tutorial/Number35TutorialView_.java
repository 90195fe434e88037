/*
 * An AndroidAnnotations subclass that inflates view_tutorial_number_35, binds the annotated fields
 * and sends the @UiThread methods to the UI thread. Each constructor registers the instance with
 * its own OnViewChangedNotifier. Each static build factory then calls onFinishInflate, which
 * inflates the layout once and fires the notifier. The notifier calls onViewChanged, which fills
 * in the view fields. hideImages, showImages and removeTutorialView do not run the parent code
 * directly. They pass it to UiThreadExecutor as a task with delay 0.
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

import com.application.xeropan.R;
import com.application.xeropan.views.ObservableScrollView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Number35TutorialView_ extends Number35TutorialView
        implements HasViews, OnViewChangedListener {

    /**
     * onFinishInflate can be called both by build and by the framework when the view comes from
     * XML. This flag makes the layout inflate and the fields bind only once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier. init_ registers this view with it, and onFinishInflate fires it after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Number35TutorialView_(Context context) {
        super(context);
        init_();
    }

    public Number35TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Number35TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public Number35TutorialView_(Context context, ObservableScrollView scroller, View scrollerChildToBottom) {
        super(context, scroller, scrollerChildToBottom);
        init_();
    }

    public Number35TutorialView_(BaseTutorialView.Builder builder) {
        super(builder);
        init_();
    }

    public static Number35TutorialView build(Context context) {
        Number35TutorialView_ instance = new Number35TutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static Number35TutorialView build(Context context, AttributeSet attrs) {
        Number35TutorialView_ instance = new Number35TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Number35TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        Number35TutorialView_ instance = new Number35TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static Number35TutorialView build(Context context, ObservableScrollView scroller, View scrollerChildToBottom) {
        Number35TutorialView_ instance = new Number35TutorialView_(context, scroller, scrollerChildToBottom);
        instance.onFinishInflate();
        return instance;
    }

    public static Number35TutorialView build(BaseTutorialView.Builder builder) {
        Number35TutorialView_ instance = new Number35TutorialView_(builder);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration goes to whichever notifier is currently installed, so this instance's
        // notifier is swapped in for the call. The previous one is then restored, which keeps
        // other views' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void hideImages() {
        // Wraps the parent hideImages in a task with an empty id and zero delay, so the animation
        // work runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Number35TutorialView_.super.hideImages();
            }
        }, 0);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout into this view, and only then fires the notifier, so the lookups
            // in onViewChanged can find the child views.
            inflate(getContext(), R.layout.view_tutorial_number_35, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each annotated field by its id. Until this runs, the fields are null, so init and
        // the animation methods must only be used after onFinishInflate.
        arrow = (ImageView) hasViews.internalFindViewById(R.id.arrow);
        hand = (ImageView) hasViews.internalFindViewById(R.id.hand);
        tutorialContainer = (LinearLayout) hasViews.internalFindViewById(R.id.tutorialContainer);
        scrollView = (ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView);
        root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
        scrollViewChild = hasViews.internalFindViewById(R.id.scrollViewChild);
    }

    @Override
    @SuppressLint("NewApi")
    public void removeTutorialView(final Activity targetActivity) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs the parent removal on the UI thread. The target activity is final so that
                // the anonymous task can capture it.
                Number35TutorialView_.super.removeTutorialView(targetActivity);
            }
        }, 0);
    }

    @Override
    public void showImages() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Sends showImages through the same UI-thread executor, so when init calls it, the
                // fade-in runs as a UI-thread task.
                Number35TutorialView_.super.showImages();
            }
        }, 0);
    }
}
